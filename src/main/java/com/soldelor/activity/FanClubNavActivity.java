/*
 * Shows the current user's fan posts in a single-column list fetched from the web service, with
 * bottom-bar item 2 checked and a floating button for adding a post. onCreate finds the views,
 * sets up the bar, attaches the button listener and then starts the fetch, in that order, because
 * the later steps use fields that initComponents assigns. The add button either asks the user to
 * sign up or opens PostFormActivity for a result. onActivityResult passes every result to the
 * Facebook callback manager and then routes it by request code: 5 and 3 go to Google sign-in
 * handling, and 4 reloads the list when the form succeeds.
 */
package com.soldelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.soldelor.R;
import com.soldelor.adapter.PostListAdapter;
import com.soldelor.bean.Post;
import com.soldelor.common.GoogleSignManager;
import com.soldelor.common.UserManager;
import com.soldelor.util.UIBottomNavigationUtils;
import com.soldelor.webservice.APIClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FanClubNavActivity extends AppCompatActivity {

    /**
     * Index of this screen's item in the bottom bar, and also the base for the post-form request
     * code, 2 + 2 = 4.
     */
    private static final int ACTIVITY_ID = 2;

    protected BottomNavigationViewEx bottomNavigationView;
    private FloatingActionButton addFloatingButton;

    /**
     * Receives every activity result in onActivityResult, while shareDialog is passed to each
     * PostListAdapter this screen builds.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private RecyclerView postImageList;

    private LinearLayout progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club);

        initComponents();
        setupBottomNavBar();
        actionMethods();
        loadData();
    }

    private void actionMethods() {
        addFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSign();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void addOrSign() {
        // Sign-up is needed only when there is neither a Google account nor a user id, with -1
        // counting as no user id; either one alone is enough to open the form.
        if (UserManager.getGoogleAccount() == null && UserManager.userId == -1) {
            // Request code 3 comes back to onActivityResult, which passes PostFormActivity.class
            // to handleSignInResult.
            GoogleSignManager.showSignupAlert(this, 3);
        } else {
            viewForm();
        }
    }

    private void viewForm() {
        // Request code 4 (ACTIVITY_ID + 2); onActivityResult reloads the list only when the form
        // returns RESULT_OK, so a cancelled form leaves the current list as it is.
        startActivityForResult(new Intent(this, PostFormActivity.class), ACTIVITY_ID+2);
    }

    private void loginOrSignup() {
    }

    private void setupBottomNavBar() {
        UIBottomNavigationUtils.enableNavigation(this,this,bottomNavigationView);
        Menu menu = bottomNavigationView.getMenu();
        // ACTIVITY_ID is this screen's position in the bottom bar. It is checked after
        // enableNavigation so the highlight matches this screen.
        MenuItem menuItem = menu.getItem(ACTIVITY_ID);
        menuItem.setChecked(true);
    }

    protected void initComponents(){
        bottomNavigationView = findViewById(R.id.bottomNavViewBar);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        progressViewLayout = findViewById(R.id.progressViewLayout);

        postImageList = findViewById(R.id.postImageList);
        // A span count of 1 gives a one-column grid, so each post takes the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        postImageList.setLayoutManager(layoutManager);
        postImageList.setItemAnimator(new DefaultItemAnimator());
        postImageList.setNestedScrollingEnabled(false);

        addFloatingButton = findViewById(R.id.addFloatingButton);
    }

    private void loadData() {
        // The user id is sent as its decimal text, so a missing user is sent as "-1".
        Call<List<Post>> call = APIClient.createService("").getFanposts(String.valueOf(UserManager.userId));

        // The spinner is shown before the call is queued and hidden first thing in both callbacks,
        // so it is cleared whether the request answers or fails.
        progressViewLayout.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {

                progressViewLayout.setVisibility(View.GONE);
                int code = response.code();
                // Only 200 replaces the adapter; 404, 500, 401 and any other code show a toast and
                // keep whatever list was shown before.
                if(code == 200){
                    List<Post> postList = response.body();
                    // This screen passes -1 as the adapter's third argument, whereas the category
                    // screens pass 1.
                    postImageList.setAdapter(new PostListAdapter(FanClubNavActivity.this, postList, -1, shareDialog));
                }else if(code == 404){
                    Toast.makeText(getApplicationContext(), "Search results not found!", Toast.LENGTH_LONG).show();
                }else if(code == 500){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                }else if(code == 401){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err401), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                // Runs when no HTTP response arrives, for example on a network or parsing error,
                // and shows the same message as an unexpected status code.
                progressViewLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This call comes before the request-code checks, so Facebook share results are handled no
        // matter which branch matches.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Code 5 is handled as a plain sign-in, while code 3 also names PostFormActivity as the
        // screen to continue to.
        if(requestCode == 5) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignManager googleSignManager = new GoogleSignManager(this);
            googleSignManager.handleSignInResult(task);
        } else if(requestCode == 3) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignManager googleSignManager = new GoogleSignManager(this);
            googleSignManager.handleSignInResult(task, PostFormActivity.class);
        }else if(requestCode == ACTIVITY_ID+2){
            if (resultCode == RESULT_OK) {
                loadData();
            }
        }

    }

}
