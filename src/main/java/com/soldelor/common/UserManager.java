package com.soldelor.common;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class UserManager {
    /** The signed-in user's id; -1 while nobody is signed in. */
    public static int userId = -1;

    private static GoogleSignInAccount googleAccount;

    public static GoogleSignInAccount getGoogleAccount() {
        return googleAccount;
    }

    public static void setGoogleAccount(GoogleSignInAccount account) {
        googleAccount = account;
    }
}
