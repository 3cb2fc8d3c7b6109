/*
 * Base screen for category post feeds: each subclass supplies its bottom-bar index and a category
 * string, and this class does the rest. onCreate finds the views, checks the bar item, installs an
 * Enter-key search on the search box, loads the posts and finally loads the banner ad. Posts come
 * from a bundled JSON file when Config.ENABLE_LOCAL_JSON_FEED is set, and otherwise from a
 * web-service search with an empty query, the user id and the category. In both cases the list is
 * wrapped in an AdmobNativeAdAdapter that inserts native ads at an interval of 10 items.
 * onActivityResult passes results to the Facebook callback manager and handles the Google sign-in
 * request codes 5 and 3.
 */
package com.soldelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.innovazense.izgoogleads.adapter.AdmobNativeAdAdapter;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.soldelor.R;
import com.soldelor.adapter.PostListAdapter;
import com.soldelor.bean.Post;
import com.soldelor.common.Config;
import com.soldelor.common.GoogleSignManager;
import com.soldelor.common.UserManager;
import com.soldelor.util.UIBottomNavigationUtils;
import com.soldelor.webservice.APIClient;
import com.soldelor.webservice.JSONParser;
import com.universl.smsnotifier.SMSSender;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HomeNavActivity extends AppCompatActivity {

    /**
     * Not the bar index, which comes from getActivityId(); this constant only feeds the form
     * request code 0 + 4 = 4.
     */
    private static final int ACTIVITY_ID = 0;

    protected BottomNavigationViewEx bottomNavigationView;

    private EditText searchText;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private static boolean isSMSNotify = false;
    private SMSSender smsSender;

    private RecyclerView postImageList;
    private LinearLayout progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initComponents must run first, because the later steps use bottomNavigationView,
        // searchText, progressViewLayout and postImageList, which it assigns.
        initComponents();
        setupBottomNavBar();
        actionMethods();
        loadData();
        // The banner loads after the feed request has been started, and it uses its own view
        // looked up by id.
        initAds();
    }

    private void initAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void actionMethods() {
        searchText.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Enter returns true on both key down and key up, so the key is consumed either
                // way, and all other keys return false so the EditText still receives them.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    // Open the search only once per key press, on key down
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Intent intent = new Intent(HomeNavActivity.this, SearchResultActivity.class);
                        // The current text is passed under the extra "text" as it stands, so an
                        // empty box still opens SearchResultActivity with "".
                        intent.putExtra("text", searchText.getText().toString());
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setupBottomNavBar() {
        UIBottomNavigationUtils.enableNavigation(this,this,bottomNavigationView);
        Menu menu = bottomNavigationView.getMenu();
        // The subclass index must be a valid position in the bar menu; for example,
        // DrinksNavActivity returns 1, so the second item is checked.
        MenuItem menuItem = menu.getItem(getActivityId());
        menuItem.setChecked(true);
    }

    /**
     * Position of this screen's item in the bottom-bar menu, counted from 0.
     */
    protected abstract int getActivityId();

    /**
     * Category string used both as the local JSON source key and as the search category sent to
     * the server.
     */
    protected abstract String getCategory();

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

        searchText = findViewById(R.id.searchText);
    }

    private void loadData() {

        // The flag picks between the bundled JSON feed and the network request; only the network
        // path shows the spinner.
        if(Config.ENABLE_LOCAL_JSON_FEED) {
            try {
                Gson gson = new Gson();
                // The TypeToken supplies the full List<Post> type to Gson, because a plain
                // List.class would lose the element type; any exception from reading, parsing or
                // building the adapter falls into the catch.
                List<Post> postList = gson.fromJson(JSONParser.fileToJsonStr(this, getCategory()), new TypeToken<List<Post>>(){}.getType());
                progressViewLayout.setVisibility(View.GONE);

                // The PostListAdapter is wrapped rather than set directly, so the RecyclerView
                // shows posts with native ads interleaved every 10 items, and the ad unit id comes
                // from the native_ad_id string.
                final AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.native_ad_id),
                        new PostListAdapter(HomeNavActivity.this, postList, 1, shareDialog))
                        .adContext(HomeNavActivity.this)
                        .adItemInterval(10)
                        .build();

                postImageList.setAdapter(admobNativeAdAdapter);
            } catch(Exception e) {
                // Any failure on the local path shows the same "Posts not found!" message,
                // whatever the cause.
                Toast.makeText(getApplicationContext(), "Posts not found!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }else{
            // Searches with empty text, so results are narrowed only by user id and category; for
            // example, FoodNavActivity sends category "main".
            Call<List<Post>> call = APIClient.createService("").search("", String.valueOf(UserManager.userId),getCategory());
            System.out.println("vv12" + call);
            // The spinner is shown before the call is queued and hidden first thing in both
            // callbacks, so it is cleared whether the request answers or fails.
            progressViewLayout.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {

                    progressViewLayout.setVisibility(View.GONE);
                    int code = response.code();
                    // Only 200 installs a new adapter; every other status shows a toast and leaves
                    // the list empty on first load.
                    if(code == 200){
                        List<Post> postList = response.body();
                        final AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(getString(R.string.native_ad_id),
                                new PostListAdapter(HomeNavActivity.this, postList, 1, shareDialog))
                                .adContext(HomeNavActivity.this)
                                .adItemInterval(10)
                                .build();

                        postImageList.setAdapter(admobNativeAdAdapter);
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
                    // Runs when no HTTP response arrives, for example on a network or parsing
                    // error, and shows the same message as an unexpected status code.
                    progressViewLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void addOrSign() {
        if (UserManager.getGoogleAccount() == null && UserManager.userId == -1) {
            GoogleSignManager.showSignupAlert(this, 3);
        } else {
            viewForm();
        }
    }

    private void viewForm() {
        startActivityForResult(new Intent(this, PostFormActivity.class), ACTIVITY_ID+4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This call comes before the request-code checks, so Facebook share results are handled no
        // matter which branch matches.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Code 5 is handled as a plain sign-in, while code 3 also names PostFormActivity as the
        // screen to continue to after sign-in.
        if(requestCode == 5) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignManager googleSignManager = new GoogleSignManager(this);
            googleSignManager.handleSignInResult(task);
        } else if(requestCode == 3) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignManager googleSignManager = new GoogleSignManager(this);
            googleSignManager.handleSignInResult(task, PostFormActivity.class);
        }
    }

}
