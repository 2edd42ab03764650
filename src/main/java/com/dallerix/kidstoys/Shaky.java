/*
 * Shows a toy screen that plays a sound and shakes its picture when the picture is tapped or the
 * device is shaken. It also shows a banner ad, a one-shot interstitial ad and an analytics event.
 * onCreate builds the views, the ads and a ShakeDetector whose callback, like the picture's tap
 * handler, calls playShakySound. onResume attaches that detector to the accelerometer and onPause
 * detaches it, so shakes only count while this screen is in front. Back shows the loaded
 * interstitial or opens Dashboard directly, but only while a stored preference reads "false" or is
 * absent.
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

public class Shaky extends Activity implements View.OnClickListener {

    // The AdView showing the banner.
    private AdView bannerAd;
    /**
     * Container for the banner; the AdView itself is built in code in onCreate and added here.
     */
    private FrameLayout adContainer;

    // The interstitial ad.
    private InterstitialAd interstitialAd;

    private SensorManager sensorManager;
    com.google.firebase.analytics.FirebaseAnalytics mFirebaseAnalytics;
    ImageView image;
    private Sensor accelerometer;
    /**
     * Created in onCreate and fed accelerometer readings only between onResume and onPause.
     */
    private ShakeDetector shakeDetector;

    /**
     * Replaced on every playShakySound call; each player is released by its own completion
     * listener, not through this field.
     */
    private static MediaPlayer soundPlayer;

    /**
     * Returns an anchored adaptive banner size for the current orientation, as wide as the whole
     * display.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units; for example 1080 px at density 2.75 gives
        // 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * onCreate calls this only after the ad unit id is set and the view is in its container.
     */
    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size.
        AdSize adSize = computeAdSize();

        // Set the adSize for the AdView.
        bannerAd.setAdSize(adSize);

        // Load the adView with the ad request.
        bannerAd.loadAd(adRequest);
    }


    /**
     * Builds a new MediaPlayer on each call, so quick repeats overlap instead of restarting one
     * sound. If creation fails, the vibrate animation still runs but no sound plays.
     */
    private void playShakySound() {

        image.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.vibrate));
        soundPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.shaky);

        if (soundPlayer == null) {
            return;
        }
        soundPlayer.start();

        overridePendingTransition(R.anim.slide, R.anim.vibrate);

        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The parameter shadows the static field, so the player released is always the one
            // that finished, even if a later call already replaced the field.
            public void onCompletion(MediaPlayer soundPlayer) {
                image.startAnimation(AnimationUtils.loadAnimation(Shaky.this.getApplicationContext(), R.anim.vibrate));
                soundPlayer.release();

            }
        });
    }


    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        // Shared by the four toy icons, and each id opens its screen on top of this one. The shaky
        // id starts a fresh Shaky although one is already showing.
        switch (view.getId()) {
            case R.id.shaky:
                intent = new Intent(getApplicationContext(), Shaky.class);
                startActivity(intent);
                break;
            case R.id.maracus:
                intent = new Intent(getApplicationContext(), MainActivity.class);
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
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        setContentView(R.layout.shaky);

        // Create a new ad view.
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAd);
        // Start loading the ad in the background.
        loadBannerAd();

        //Create interstitial ad
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads one interstitial in the background. A failed load leaves the field null, so Back
        // then goes straight to Dashboard.
        InterstitialAd.load(this,
                getResources().getString(R.string.interstitital_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd iad) {
                        interstitialAd = iad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissing the ad is how this screen is left after Back showed
                                // it: Dashboard opens and this screen finishes, as on the no-ad
                                // path.
                                Intent intent = new Intent(Shaky.this.getApplicationContext(), Dashboard.class);
                                startActivity(intent);
                                Shaky.this.finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                // Dropped, and the screen left as when the ad is dismissed.
                                interstitialAd = null;
                                // Reuses the dismissal path so the user still reaches Dashboard
                                // when the ad cannot be shown.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Send Analytics data
        Bundle bundle = new Bundle();
        // Sent each time onCreate runs, with item id 1 and the screen name as both the event and
        // the item name.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Kids_Toys_Shaky");
        mFirebaseAnalytics.logEvent("Kids_Toys_Shaky", bundle);


        image = findViewById(R.id.image);

        ImageView maracasView = findViewById(R.id.maracus);
        ImageView drumView = findViewById(R.id.drum);
        ImageView duckView = findViewById(R.id.duck);
        ImageView shakyView = findViewById(R.id.shaky);

        maracasView.setOnClickListener(this);
        drumView.setOnClickListener(this);
        duckView.setOnClickListener(this);
        shakyView.setOnClickListener(this);

        //Show toast message
        Toast.makeText(getApplicationContext(), "Shake or touch to play", Toast.LENGTH_LONG).show();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only looked up here; the detector is registered with it in onResume, which runs after
        // onCreate.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playShakySound();
            }
        });

        // The detector fires once a third reading with positive linear acceleration above 5 on
        // some axis arrives within 500 ms of the first such reading. A strong reading after that
        // window clears the count without being counted itself.
        shakeDetector = new ShakeDetector(new ShakeDetector.ShakeListener() {
            public void onShake() {
                playShakySound();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mode 0 is private mode. A missing "key_name" entry reads as "false", so the
            // ad-or-Dashboard path runs by default.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
            String restoredText = sharedPreferences.getString("key_name", "false");
            restoredText = sharedPreferences.getString("key_name", "false");

            // Any other stored value leaves Back consumed with nothing else happening.
            if (restoredText.equals("false")) {

                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    Intent intent = new Intent(this.getApplicationContext(), Dashboard.class);
                    startActivity(intent);
                    Shaky.this.finish();
                }

            }


            // Returning true stops the default Back handling, so leaving always goes through the
            // ad or Dashboard path above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops sensor delivery while the screen is not in front, so no shake can trigger a sound
        // then.
        sensorManager.unregisterListener(shakeDetector);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI gives a rate suited to UI updates; each reading passes through the
        // detector's gravity filter.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

}
