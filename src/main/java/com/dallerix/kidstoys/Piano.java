/*
 * Runs the piano screen: onCreate adds an adaptive banner, starts the looping background music,
 * begins loading an interstitial, logs an analytics event, and gives each key a listener that
 * zooms it and plays its note. The background player is paused and restarted along with the
 * activity, and stopBackgroundMusic releases it on Back or on destroy. Back shows the interstitial
 * if one has loaded; the ad's dismissal, or its failure to show, opens Dashboard and finishes this
 * screen. With no ad loaded, Back opens Dashboard directly.
 */
package com.dallerix.kidstoys;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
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

/**
 * Nine piano keys, each playing its note through a new MediaPlayer, over background music that
 * loops from onCreate.
 */
public class Piano extends Activity {

    /**
     * KEY_IDS and NOTE_IDS are parallel arrays: the key at index i plays the note at index i, so
     * both must keep the same length and order.
     */
    private static final int[] KEY_IDS = {R.id.c_one, R.id.d_one, R.id.e_one, R.id.f_one,
            R.id.g_one, R.id.a_one, R.id.b_one, R.id.c_two, R.id.d_two};
    // The upper C and D keys play the same notes as the lower ones, as on the xylophone.
    private static final int[] NOTE_IDS = {R.raw.piano_c, R.raw.piano_d, R.raw.piano_e,
            R.raw.piano_f, R.raw.piano_g, R.raw.piano_a, R.raw.piano_b, R.raw.piano_c, R.raw.piano_d};

    private AdView bannerAd;
    private FrameLayout adContainer;

    private InterstitialAd interstitialAd;

    FirebaseAnalytics analytics;

    /**
     * Null when creation failed or after stopBackgroundMusic, so every use checks for null first.
     */
    MediaPlayer backgroundPlayer;

    /**
     * Width in dp for the anchored adaptive banner; for example, 720 px at density 2.0 gives 360
     * dp, and any fraction is truncated.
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

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * Pausing, releasing and then nulling the field makes any later call a no-op, so Back followed
     * by onDestroy releases the player only once.
     */
    private void stopBackgroundMusic() {
        if (backgroundPlayer != null) {
            backgroundPlayer.pause();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piano);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAd);
        loadBannerAd();

        // MediaPlayer.create returns a prepared player, or null on failure, in which case the
        // screen simply stays silent.
        backgroundPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.piano_bg);
        if (backgroundPlayer != null) {
            backgroundPlayer.start();
            // Looping is set right after start, so the track repeats until it is paused or
            // released.
            backgroundPlayer.setLooping(true);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad arrives asynchronously; a Back press before onAdLoaded finds interstitialAd null
        // and skips the ad.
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
                                Intent intent = new Intent(Piano.this.getApplicationContext(), Dashboard.class);
                                startActivity(intent);
                                Piano.this.finish();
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
                                // Cleared once shown, so a second Back cannot show the same ad
                                // again.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Kids_Toys_Piano");
        analytics.logEvent("Kids_Toys_Piano", bundle);

        // Each listener captures its own keyView and noteId through final locals, so every key
        // keeps its own note after the loop moves on.
        for (int i = 0; i < KEY_IDS.length; i++) {
            final ImageView keyView = (ImageView) findViewById(KEY_IDS[i]);
            final int noteId = NOTE_IDS[i];
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    keyView.startAnimation(AnimationUtils.loadAnimation(Piano.this.getApplicationContext(), R.anim.zoomout));
                    // A new player for each tap lets notes overlap; each one is released by its
                    // own completion listener rather than kept in a field.
                    MediaPlayer notePlayer = MediaPlayer.create(Piano.this.getApplicationContext(), noteId);
                    if (notePlayer == null) {
                        return;
                    }
                    notePlayer.start();
                    notePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer notePlayer) {
                            notePlayer.release();
                            // The zoom stays in place until the note finishes, and is then cleared
                            // together with the player's release.
                            keyView.clearAnimation();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Finds the field already null if Back released the music, and does nothing in that case.
        super.onDestroy();
        stopBackgroundMusic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The music is released before the ad shows, so it neither plays under the
            // interstitial nor carries on after leaving.
            stopBackgroundMusic();
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Intent intent = new Intent(this.getApplicationContext(), Dashboard.class);
                startActivity(intent);
                Piano.this.finish();
            }
            // Back is always consumed, so the screen leaves only through Dashboard or the ad's
            // callbacks.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is null after Back released the music, so resuming behind or after the ad does
        // not restart it.
        if (backgroundPlayer != null) {
            backgroundPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused but not released, so onResume continues the track from the same position.
        if (backgroundPlayer != null) {
            backgroundPlayer.pause();
        }
    }
}
