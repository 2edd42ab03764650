/*
 * Runs the maracas screen: a tap on the image or a shake reported by ShakeDetector calls
 * playMaracasSound, which animates the image and plays the sound in a fresh MediaPlayer. onCreate
 * also places an adaptive banner, starts loading an interstitial, logs an analytics event and
 * routes the four icons through onClick. The shake listener is registered only between onResume
 * and onPause. Back shows the loaded interstitial, whose dismissal opens Dashboard, or opens
 * Dashboard directly when no ad has loaded.
 */
package com.dallerix.kidstoys;

import android.app.Activity;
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

/**
 * The maracas: tapping the image or shaking the device plays them; the four icons open the shakers.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private AdView bannerAd;
    private FrameLayout adContainer;

    /**
     * Null until the load callback delivers an ad, and set back to null once the ad shows or fails
     * to show, so Back shows each ad at most once.
     */
    private InterstitialAd interstitialAd;

    private SensorManager sensorManager;
    com.google.firebase.analytics.FirebaseAnalytics mFirebaseAnalytics;
    ImageView image;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    /**
     * Static and reassigned on every play without stopping the previous player, so rapid taps
     * overlap sounds; each player releases itself through its completion listener.
     */
    private static MediaPlayer soundPlayer;

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner; for example,
     * 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size is set on the banner before loadAd, so the request goes out with the adaptive size
     * already in place.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    private void playMaracasSound() {
        // The animation starts before the player is created, so the image still shakes when
        // MediaPlayer.create returns null and no sound plays.
        image.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.vibrate));
        soundPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.maracus);

        if (soundPlayer == null) {
            return;
        }
        soundPlayer.start();

        overridePendingTransition(R.anim.slide, R.anim.vibrate);

        // On completion the image shakes again and the finished player is released; the parameter
        // shadows the static field, so exactly the player that ended is the one released.
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer soundPlayer) {
                image.startAnimation(AnimationUtils.loadAnimation(MainActivity.this.getApplicationContext(), R.anim.vibrate));
                soundPlayer.release();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The empty Intent is replaced in every case. The maracas icon starts another instance of
        // this same screen on top of the current one, and an unmatched id does nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.maracus:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                break;
            case R.id.shaky:
                intent = new Intent(getApplicationContext(), Shaky.class);
                startActivity(intent);
                break;
            case R.id.drum:
                intent = new Intent(getApplicationContext(), Drum.class);
                startActivity(intent);
                break;
            case R.id.duck:
                intent = new Intent(getApplicationContext(), Duck.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android does not allow window features to be
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // The banner is built in code and added to its container before loadBannerAd sizes it and
        // loads it.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAd);
        loadBannerAd();

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so a Back press before onAdLoaded runs finds interstitialAd
        // null and goes straight to Dashboard.
        InterstitialAd.load(this,
                getResources().getString(R.string.interstitital_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd iad) {
                        interstitialAd = iad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal is the normal way out after an ad: it opens Dashboard
                                // and finishes this screen.
                                Intent intent = new Intent(MainActivity.this.getApplicationContext(), Dashboard.class);
                                startActivity(intent);
                                MainActivity.this.finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                // Dropped, and the screen left as when the ad is dismissed.
                                interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad shows, so a later Back cannot show the
                                // same ad again.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Kids_Toys_Maracas");
        mFirebaseAnalytics.logEvent("Kids_Toys_Maracas", bundle);

        image = findViewById(R.id.image);

        ImageView maracasView = findViewById(R.id.maracus);
        ImageView drumView = findViewById(R.id.drum);
        ImageView duckView = findViewById(R.id.duck);
        ImageView shakyView = findViewById(R.id.shaky);

        maracasView.setOnClickListener(this);
        drumView.setOnClickListener(this);
        duckView.setOnClickListener(this);
        shakyView.setOnClickListener(this);

        Toast.makeText(getApplicationContext(), "Shake or touch to play", Toast.LENGTH_LONG).show();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Looked up once here; onResume registers shakeDetector against this sensor each time the
        // screen comes back to the front.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playMaracasSound();
            }
        });

        // Tap and shake both call playMaracasSound, so they give the same animation and sound.
        shakeDetector = new ShakeDetector(new ShakeDetector.ShakeListener() {
            public void onShake() {
                playMaracasSound();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reads "key_name" from the "MyPref" preferences, with "false" as the default. Back
            // leaves only when the value is "false" or missing; any other value consumes Back and
            // nothing happens.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0);
            String restoredText = sharedPreferences.getString("key_name", "false");

            if (restoredText.equals("false")) {

                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    Intent intent = new Intent(this.getApplicationContext(), Dashboard.class);
                    startActivity(intent);
                    MainActivity.this.finish();
                }
            }
            // Returning true consumes Back in every branch, so the default finish never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Unregistered while paused so that shakes are ignored when the screen is not in front;
        // onResume registers it again.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }
}
