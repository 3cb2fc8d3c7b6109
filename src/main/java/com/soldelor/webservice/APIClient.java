/*
 * Builds a Retrofit service for the three post endpoints at Config.BASE_URL and parses JSON with
 * Gson. Each createService call builds a fresh OkHttpClient and Retrofit, so a change to BASE_URL
 * takes effect on the next call.
 */
package com.soldelor.webservice;

import android.text.TextUtils;

import com.soldelor.bean.Post;
import com.soldelor.common.Config;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class APIClient {

    public interface APIService {
        @GET("search")
        Call<List<Post>> search(@Query("text") String text, @Query("userId") String userId, @Query("category") String category);

        @GET("fanposts")
        Call<List<Post>> getFanposts(@Query("userId") String userId);

        @POST("fanposts")
        Call<Void> saveFanpost(@Body Post post);
    }

    /** A non-empty token goes with each request as its Authorization header. */
    public static APIService createService(final String authToken) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // TextUtils.isEmpty treats null like "", so both give a client that adds no header.
        if (!TextUtils.isEmpty(authToken)) {
            // header() replaces any Authorization value the request already carries.
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", authToken).build()));
        }
        return new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }
}
