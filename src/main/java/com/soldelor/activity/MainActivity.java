/*
 * Hosts the bottom-bar layout. onCreate initializes the Facebook SDK before the layout is set,
 * then styles the bottom navigation view and attaches its item handling through
 * UIBottomNavigationUtils. The options menu is inflated from R.menu.main, and its close item
 * finishes the activity.
 */
package com.soldelor.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.soldelor.R;
import com.soldelor.util.UIBottomNavigationUtils;

public class MainActivity extends AppCompatActivity {
	
	protected BottomNavigationViewEx bottomNavigationView;

	private AdView adView;
	private InterstitialAd interstitial;
	private boolean isAdViewed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//initialize facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
		// The SDK call comes before setContentView, so it is set up before the layout is inflated.
		setContentView(R.layout.bottom_bar);

		initComponents();
	}
	
	protected void initComponents(){
		bottomNavigationView = findViewById(R.id.bottomNavViewBar);

        // The view is styled before enableNavigation attaches item handling, so styling and
        // navigation are set up in that order.
        UIBottomNavigationUtils.initBottomNavigationView(bottomNavigationView);
        UIBottomNavigationUtils.enableNavigation(this, this, bottomNavigationView);
	}

	private void initAds() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}

	
	
	private void interstitialAds() {

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.inst_ad_id));

        interstitial.setAdListener(new AdListener() {
			  
			  @Override
			  public void onAdLoaded() {
				  if (interstitial.isLoaded()) {
					 interstitial.show();
				  }
			  }
			  
		  });
		
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_close:
				finish();
				// Returning true marks the close item as handled; any other item id falls through
				// to the superclass.
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
