/*
 * Collects a title, description and image link for a new post and sends them with saveFanpost. The
 * activity ends with RESULT_OK only after a 2xx answer, so the screen that started it knows a post
 * was saved. Any other answer, or a network failure, leaves the form open and shows a toast.
 */
package com.soldelor.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soldelor.R;
import com.soldelor.bean.Post;
import com.soldelor.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A new fan post's form; RESULT_OK once the server has saved it. */
public class PostFormActivity extends AppCompatActivity {

    private EditText titleText;
    private EditText descriptionText;
    private EditText imageUrlText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_form);

        titleText = findViewById(R.id.titleText);
        descriptionText = findViewById(R.id.descriptionText);
        imageUrlText = findViewById(R.id.imageUrlText);
        findViewById(R.id.postButton).setOnClickListener(v -> sendPost());
    }

    private void sendPost() {
        String title = titleText.getText().toString().trim();
        // Only the title is checked, and only after trimming, so a title made of spaces is
        // refused. Description and image link may be empty and are sent untrimmed.
        if (title.isEmpty()) {
            titleText.setError(getString(R.string.title_required));
            return;
        }
        Post post = new Post();
        post.setTitle(title);
        post.setDescription(descriptionText.getText().toString());
        post.setImageUrl(imageUrlText.getText().toString());
        // The empty token makes createService add no Authorization header. Retrofit runs these
        // callbacks on the main thread, so they may touch the activity directly.
        APIClient.createService("").saveFanpost(post).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // An unsuccessful answer reuses the failure path for its toast; onFailure
                    // never reads the null Throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }
}
