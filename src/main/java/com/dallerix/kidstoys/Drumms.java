/*
 * Runs a drum-kit screen with four images, each playing its own sound through a new MediaPlayer
 * that releases itself when the sound ends. A single background track starts in onCreate without
 * looping; onPause and onDestroy release it through stopBgMusic. A banner ad and an interstitial
 * are requested at creation, and the interstitial field is cleared when the ad is shown or fails
 * to show. The back key always consumes the event. It acts only when the stored preference value
 * is "false", the default when nothing is stored. It then stops the music and shows the
 * interstitial, or it opens Dashboard and finishes.
 */
package com.dallerix.kidstoys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Drumms extends Activity{
	
	ImageView drum1Image;
	ImageView drum2Image;
	ImageView drum3Image;
	ImageView cymbalImage;
	/**
	 * Each field holds only the latest player for its image; every tap replaces it, while earlier
	 * players release themselves on completion.
	 */
	MediaPlayer drum2Player;
	MediaPlayer drum3Player;
	MediaPlayer drum4Player;
	MediaPlayer cymbalPlayer;
	MediaPlayer bgPlayer;
	
	FirebaseAnalytics analytics;

	private InterstitialAd interstitialAd;

	private FrameLayout adContainer;
	private AdView adView;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drumms);

		drum1Image=(ImageView) findViewById(R.id.drum1img);  
        drum2Image=(ImageView) findViewById(R.id.drum2img);  
        drum3Image=(ImageView) findViewById(R.id.drum3img);  
        cymbalImage=(ImageView) findViewById(R.id.cymbal);  

		AdRequest adRequest = new AdRequest.Builder().build();

		// The ad arrives asynchronously; until onAdLoaded runs, the back key takes the direct
		// route to Dashboard.
		InterstitialAd.load(this,getResources().getString(R.string.interstitital_ad_unit_id), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error.
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd interstitialAd1) {
						interstitialAd = interstitialAd1;
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Closing the ad replaces this screen with Dashboard, the same
								// place the no-ad branch of onKeyDown goes.
								Intent intent= new Intent(getApplicationContext(),Dashboard.class);
								startActivity(intent);
								finish();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when ad fails to show.
								Log.d("TAG", "The ad failed to show.");
								// Dropped, and the screen left as when the ad is dismissed.
								interstitialAd = null;
								// Failure to show is handled like a dismissal, so the user still
								// reaches Dashboard.
								onAdDismissedFullScreenContent();
							}

							// Clearing the field on show means a second back press cannot show the
							// same used ad.
							@Override
							public void onAdShowedFullScreenContent() {
								// Called when ad is shown.
								interstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
					}
				});

        // Started only here and no onResume restarts it, so after onPause has released it the
        // screen stays silent until recreated; looping is not set, so the track plays once.
        bgPlayer = MediaPlayer.create(getApplicationContext(), R.raw.drums_bg);
		if (bgPlayer != null) {
			bgPlayer.start();
		}

		adContainer = findViewById(R.id.ad_view_container);
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		adContainer.addView(adView);
		// The view must be added to the container before loadBannerAd sets its size and loads.
		loadBannerAd();

		analytics = FirebaseAnalytics.getInstance(this);
        
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", 1);
        bundle.putString("item_name", "Kids_Toys_Drums");
		
			
		analytics.logEvent("Kids_Toys_Drums", bundle);
        
        drum1Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A fresh player per tap lets quick taps overlap; if create returns null the tap
				// is ignored with no sound.
				drum2Player=MediaPlayer.create(getApplicationContext(), R.raw.ddrum2);
				
				if (drum2Player == null) {
					return;
				}
				drum2Player.start();
				
				drum2Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
				{
					
			         @Override
			         public void onCompletion(MediaPlayer mp) 
			         {
			        	 // Releasing on completion frees each player, though the field may still
			        	 // point to the released object.
			        	 mp.release();
			         }
				});
			}
		});
        
        
        drum2Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				drum3Player=MediaPlayer.create(getApplicationContext(), R.raw.ddrum3);
				
				if (drum3Player == null) {
					return;
				}
				drum3Player.start();
				
				drum3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
				{
					
			         @Override
			         public void onCompletion(MediaPlayer mp) 
			         {
			        	 mp.release();
			         }
				});
			}
		});
        
        
        drum3Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				drum4Player=MediaPlayer.create(getApplicationContext(), R.raw.ddrum4);
				
				if (drum4Player == null) {
					return;
				}
				drum4Player.start();
				
				drum4Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
				{
					
			         @Override
			         public void onCompletion(MediaPlayer mp) 
			         {
			        	 mp.release();
			         }
				});
			}
		});
        
        
        
        cymbalImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				cymbalPlayer=MediaPlayer.create(getApplicationContext(), R.raw.cymbal);
				
				if (cymbalPlayer == null) {
					return;
				}
				cymbalPlayer.start();
				
				cymbalPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
				{
					
			         @Override
			         public void onCompletion(MediaPlayer mp) 
			         {
			        	 mp.release();
			         }
				});
			}
		});
    }	

	@Override
	protected void onPause() {
		super.onPause();
		stopBgMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After onPause has run, bgPlayer is already null, so this call does nothing.
		stopBgMusic();
	}

	private void stopBgMusic() {
		// The null check makes repeated calls from onPause, onDestroy and onKeyDown harmless.
		if (bgPlayer != null) {
			bgPlayer.pause();
			bgPlayer.release();
			bgPlayer = null;
		}
	}
	private AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// For example, 720 px at density 2.0 gives an ad width of 360.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);


		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

			pref.getString("key_name", "false");
			// A missing key reads as "false", so this branch runs unless another string was
			// stored; with any other value, such as "true", back does nothing at all.
			if(pref.getString("key_name", "false").equals("false")){

				stopBgMusic();
				// Music stops before either route, so it never plays behind the ad or the
				// Dashboard.
				if (interstitialAd != null) {
					interstitialAd.show(Drumms.this);
				} else {
					stopBgMusic();
					startActivity(new Intent(getApplicationContext(), Dashboard.class));
					finish();
				}
			}
		// Returning true consumes back in every case, so super never finishes the activity;
		// leaving happens only through finish or ad dismissal.
		return true;	}	return super.onKeyDown(keyCode, event);

	}
}
