/*
 * Runs a duck screen where tapping the duck image or shaking the device plays a duck sound and
 * makes the image vibrate, after a toast hint that shows once on creation. A banner ad loads at
 * creation, and an interstitial is requested then and shown on back. Dismissal or a failure to
 * show opens Dashboard and finishes this screen. The back key follows a stored preference: only
 * when it reads "false", the default, does it leave. Four icon views share onClick to switch
 * screens. The shake listener is registered only while the screen is resumed.
 */
package com.dallerix.kidstoys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Duck extends Activity implements View.OnClickListener{
	
	ImageView duckImage;
	private Sensor accelerometer;
	private SensorManager sensorManager;
	private ShakeDetector shakeListener;
	/**
	 * Static and shared by all instances; each playback replaces it, and the completion listener
	 * releases the player it belongs to.
	 */
	private static MediaPlayer soundPlayer;
	
	FirebaseAnalytics analytics;

	private InterstitialAd interstitialAd;

	private FrameLayout adContainer;
	private AdView adView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.duck);

		adContainer = findViewById(R.id.ad_view_container);
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		adContainer.addView(adView);
		loadBannerAd();

		AdRequest adRequest = new AdRequest.Builder().build();

		// The result comes back asynchronously; a back press before onAdLoaded takes the no-ad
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
								// Treats a show failure as a dismissal so the user still lands on
								// Dashboard.
								onAdDismissedFullScreenContent();
							}

							// Nulling on show prevents the same used ad from being shown on a
							// later back press.
							@Override
							public void onAdShowedFullScreenContent() {
								// Called when ad is shown.
								interstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
					}
				});
		
		analytics = FirebaseAnalytics.getInstance(this);
        
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", 1);
        bundle.putString("item_name", "Kids_Toys_Duck");
		
			
		analytics.logEvent("Kids_Toys_Duck", bundle);
		
		// The toast appears on each creation, including when the duck icon below relaunches this
		// screen.
		Toast.makeText(this.getApplicationContext(), "Shake or touch to play",Toast.LENGTH_LONG).show();
		duckImage=(ImageView) findViewById(R.id.image);
		ImageView maracus=(ImageView) findViewById(R.id.maracus);
		ImageView drum=(ImageView) findViewById(R.id.drum);
		ImageView duck=(ImageView) findViewById(R.id.duck);
		ImageView shaky=(ImageView) findViewById(R.id.shaky);
		
		maracus.setOnClickListener(this);
		drum.setOnClickListener(this);
		duck.setOnClickListener(this);
		shaky.setOnClickListener(this);
		
		sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		duckImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				playDuckSound();
			}
		});

		// Shaking plays the same sound and animation as a tap.
		shakeListener=new ShakeDetector(new ShakeDetector.ShakeListener() {
			
			@Override
			public void onShake() {
			
				playDuckSound();
			}
		});
		
	}
	
	private void playDuckSound(){
		
		// Animating first means the duck still vibrates even when the player below cannot be
		// created.
		duckImage.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.vibrate));
		// A new player per call lets sounds overlap on fast taps; each one frees itself in its
		// completion listener.
		soundPlayer=MediaPlayer.create(this.getApplicationContext(), R.raw.duck);
		
		if (soundPlayer == null) {
			return;
		}
		soundPlayer.start();
		overridePendingTransition(R.anim.slide,  R.anim.vibrate);
		soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
	
	         @Override
	         public void onCompletion(MediaPlayer mp) 
	         {
	              // The image vibrates again when the quack ends, and only then is the player
	              // released.
	              duckImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate));
	              mp.release();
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

		// Pixels over density, cast down: 1080 px at density 2.75 gives 392.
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
			// A missing key yields "false", so back normally leaves; any other stored string makes
			// back do nothing.
			if(pref.getString("key_name", "false").equals("false")){

				// With an ad loaded, leaving waits for its dismissal callback; without one,
				// Dashboard opens and this screen finishes at once.
				if (interstitialAd != null) {
					interstitialAd.show(Duck.this);
				} else {
					startActivity(new Intent(getApplicationContext(), Dashboard.class));
					finish();
				}
			}
			// Back is consumed on every path, so the default handling in super never runs for this
			// key.
			return true;	}	return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.maracus:
			intent= new Intent(this.getApplicationContext(), MainActivity.class);
			startActivity(intent);
			break;
		case R.id.drum:
			intent= new Intent(this.getApplicationContext(), Drum.class);
			startActivity(intent);
			break;
		case R.id.duck:
			// Selecting the duck icon here starts a fresh instance of this same screen on top.
			intent= new Intent(this.getApplicationContext(), Duck.class);
			startActivity(intent);
			break;
		case R.id.shaky:
			intent= new Intent(this.getApplicationContext(), Shaky.class);
			startActivity(intent);
			break;
		
		
		default:
			break;
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Registration here pairs with removal in onPause, so shake sounds play only in the
		// foreground.
		sensorManager.registerListener(shakeListener, accelerometer,
		SensorManager.SENSOR_DELAY_UI);
	}
	
	@Override
	protected void onPause() {
		// Removed before super.onPause so shakes stop triggering sounds as the screen leaves.
		sensorManager.unregisterListener(shakeListener);
		super.onPause();
	}

}
