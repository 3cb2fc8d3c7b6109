/*
 * Drives Google sign-in for one activity. showSignupAlert starts Google's sign-in screen for a
 * request code. The caller hands the returned task to handleSignInResult, which stores the account
 * in UserManager or shows a toast. The two-argument form then opens a screen for result under
 * request code 4.
 */
package com.soldelor.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.soldelor.R;

public class GoogleSignManager {

    /** As the fan club starts the post form. */
    private static final int FORM_REQUEST_CODE = 4;

    private final Activity activity;

    public GoogleSignManager(Activity activity) {
        this.activity = activity;
    }

    /** Its button starts Google's sign-in for requestCode. */
    public static void showSignupAlert(final Activity activity, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.sign_up_message)
                .setPositiveButton(R.string.sign_in, (dialog, which) -> {
                    // DEFAULT_SIGN_IN asks for the user id and basic profile only; no extra scopes
                    // are requested.
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    // The sign-in result returns through the same activity's onActivityResult
                    // under requestCode.
                    activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), requestCode);
                })
                .show();
    }

    /** Keeps the account, or says the sign-in failed. */
    public boolean handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in did not succeed, for example when the
            // user cancelled. In that case nothing is stored, and any earlier account stays in
            // UserManager.
            UserManager.setGoogleAccount(task.getResult(ApiException.class));
            return true;
        } catch (ApiException e) {
            Toast.makeText(activity, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /** Then opens next once signed in. */
    public void handleSignInResult(Task<GoogleSignInAccount> task, Class<? extends Activity> next) {
        // A failed sign-in starts nothing; the toast shown by the one-argument form is the only
        // sign.
        if (handleSignInResult(task)) {
            activity.startActivityForResult(new Intent(activity, next), FORM_REQUEST_CODE);
        }
    }
}
