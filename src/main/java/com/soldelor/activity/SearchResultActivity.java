/*
 * Sends one search request for the text of the "text" extra, across all categories because the
 * category parameter is empty, and shows the posts in a PostListAdapter list. The progress layout
 * is shown before the request and hidden in both callbacks, so it is hidden again whether the call
 * answers or fails. Activity results go to the Facebook CallbackManager created in onCreate.
 */
package com.soldelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.soldelor.R;
import com.soldelor.adapter.PostListAdapter;
import com.soldelor.bean.Post;
import com.soldelor.common.UserManager;
import com.soldelor.webservice.APIClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Lists the posts of any category that hold the text of the "text" extra. */
public class SearchResultActivity extends AppCompatActivity {

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private RecyclerView postImageList;
    private LinearLayout progressViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        progressViewLayout = findViewById(R.id.progressViewLayout);
        postImageList = findViewById(R.id.postImageList);
        postImageList.setLayoutManager(new LinearLayoutManager(this));
        loadData(getIntent().getStringExtra("text"));
    }

    private void loadData(String text) {
        // userId is sent as text, so with nobody signed in the server gets "-1". A missing "text"
        // extra gives null, and Retrofit then leaves that parameter out.
        Call<List<Post>> call = APIClient.createService("").search(text, String.valueOf(UserManager.userId), "");
        progressViewLayout.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                progressViewLayout.setVisibility(View.GONE);
                int code = response.code();
                // Only code 200 fills the list. Any other code, even another 2xx, takes the toast
                // branch, and no adapter is set.
                if (code == 200) {
                    postImageList.setAdapter(new PostListAdapter(SearchResultActivity.this, response.body(), 1, shareDialog));
                } else {
                    // Picks the message by code: 404 gives the fixed not-found text, 500 and 401
                    // get their own strings, and anything else gets err_other. For example, a 403
                    // shows err_other.
                    Toast.makeText(getApplicationContext(), code == 404 ? "Search results not found!" : getString(code == 500 ? R.string.err500
                            : code == 401 ? R.string.err401 : R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                progressViewLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook SDK see every result after the usual handling.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
