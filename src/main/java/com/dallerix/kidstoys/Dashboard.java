/*
 * Shows a menu screen whose four buttons each open a different instrument activity, while a
 * looping background track plays and a banner ad fills its container. The bgMusic field is the
 * shared state: onResume creates and starts a player only when it is null. stopBgMusic is called
 * from onPause, from each button and from the back key; it pauses, releases and nulls the player,
 * so the next onResume builds a fresh one. onCreate logs one analytics event each time it runs and
 * attaches the AdView before loadAdBanner sizes and loads it.
 */
package com.dallerix.kidstoys;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Dashboard extends Activity{
	
	Button pianoButton;
	Button shakersButton;
	Button xylophoneButton;
	Button drumsButton;
	
	MediaPlayer bgMusic;
	
	private FrameLayout adContainer;
    AdView adView;
    
    FirebaseAnalytics analytics;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        
        pianoButton=(Button) findViewById(R.id.piano);  
        shakersButton=(Button) findViewById(R.id.shakers);  
        xylophoneButton=(Button) findViewById(R.id.xylophone);  
        drumsButton=(Button) findViewById(R.id.drums);  
        
		// The completion callback is empty, and the banner request below is issued without waiting
		// for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            
            }
        });
        
        analytics = FirebaseAnalytics.getInstance(this);
        
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", 1);
        bundle.putString("item_name", "Kids_Toys_Dashboard");
		
			
		analytics.logEvent("Kids_Toys_Dashboard", bundle);
	

		adContainer = findViewById(R.id.ad_view_container);
		// The AdView is built in code, given its unit id and added to the container before
		// loadAdBanner, which needs the view in place to set its size and request an ad.
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		adContainer.addView(adView);
		loadAdBanner();
	
        
        pianoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Music stops before leaving so it does not play under the next screen; the later
				// onPause call then finds bgMusic null and does nothing.
				stopBgMusic();
				Intent intent= new Intent(getApplicationContext(), Piano.class);
				startActivity(intent);
			}
		});
        
        shakersButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				stopBgMusic();
				Intent intent= new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}
		});
        
        
        xylophoneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				stopBgMusic();
				Intent intent= new Intent(getApplicationContext(), Xylophone.class);
				startActivity(intent);
			}
		});
        
        drumsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				stopBgMusic();
				Intent intent= new Intent(getApplicationContext(), Drumms.class);
				startActivity(intent);
			}
		});
       
    }


	private AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Pixels divided by density gives the width in density-independent units, truncated by the
		// cast: 1080 px at density 3.0 gives 360, and 1080 px at 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}


	private void loadAdBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);


		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	
	/**
	 * Pausing before release stops the sound at once, and nulling the field lets onResume create a
	 * new player.
	 */
	private void stopBgMusic() {
		if (bgMusic != null) {
			bgMusic.pause();
			bgMusic.release();
			bgMusic = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

		     stopBgMusic();
			// The key is still passed to super, so the default back handling runs after Exit is
			// started.
			startActivity(new Intent(getApplicationContext(),Exit.class));

		}		return super.onKeyDown(keyCode, event);

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Started on the first resume, and again after a button or onPause has released it.
		if (bgMusic == null) {
			// create returns null when the track cannot be prepared; the screen then stays silent,
			// and the next resume tries again.
			bgMusic=MediaPlayer.create(getApplicationContext(), R.raw.kidstoysbg);
			if (bgMusic != null) {
				bgMusic.start();
				bgMusic.setLooping(true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because a new player is made on each resume, returning to this screen restarts the track
		// from the beginning.
		stopBgMusic();
	}
}
