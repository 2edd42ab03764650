/*
 * Shows a nine-key xylophone over looping background music, with a banner ad, a one-shot
 * interstitial ad and an analytics event. onCreate wires each key to play its note through a new
 * MediaPlayer that releases itself when the note ends. The background player is started in
 * onCreate, paused in onPause, restarted in onResume and released by stopBackgroundMusic. Back
 * releases the music, then either shows the loaded interstitial, whose dismissal opens Dashboard
 * and finishes this screen, or opens Dashboard directly.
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

public class Xylophone extends Activity {

    // The AdView showing the banner.
    private AdView bannerAd;
    /**
     * Container for the banner; the AdView is built in code in onCreate and added here.
     */
    private FrameLayout adContainer;

    // The interstitial ad.
    private InterstitialAd interstitialAd;

    /**
     * Set in onCreate and used there once to log this screen's event.
     */
    FirebaseAnalytics analytics;

    /**
     * Each note field holds only the latest player for its key; releasing is left to each player's
     * completion listener.
     */
    MediaPlayer cNotePlayer;
    MediaPlayer dNotePlayer;
    MediaPlayer eNotePlayer;
    MediaPlayer fNotePlayer;
    MediaPlayer gNotePlayer;
    MediaPlayer aNotePlayer;
    MediaPlayer bNotePlayer;
    MediaPlayer cTwoNotePlayer;
    MediaPlayer dTwoNotePlayer;
    /**
     * Null when creation failed and after stopBackgroundMusic, so every use checks for null first.
     */
    MediaPlayer backgroundPlayer;

    /**
     * Key views found in onCreate after setContentView. cTwoView and dTwoView reuse the xylo_c and
     * xylo_d sounds of the first C and D keys.
     */
    ImageView cOneView;
    ImageView dOneView;
    ImageView eOneView;
    ImageView fOneView;
    ImageView gOneView;
    ImageView aOneView;
    ImageView bOneView;
    ImageView cTwoView;
    ImageView dTwoView;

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

        // Pixels divided by density gives density-independent units; for example 1440 px at
        // density 3.5 gives 411.4, truncated to 411.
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
     * Because of the null check and the reset to null, Back and onDestroy can both call this in
     * either order, and only the first call releases the player.
     */
    private void stopBackgroundMusic() {
        // Pausing before release stops playback at once; setting null keeps onPause and onResume
        // from touching the released player.
        if (backgroundPlayer != null) {
            backgroundPlayer.pause();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById, since the key and container views come from this
        // layout.
        setContentView(R.layout.xylophone);

        cOneView = (ImageView) findViewById(R.id.c_one);
        dOneView = (ImageView) findViewById(R.id.d_one);
        eOneView = (ImageView) findViewById(R.id.e_one);
        fOneView = (ImageView) findViewById(R.id.f_one);
        gOneView = (ImageView) findViewById(R.id.g_one);
        aOneView = (ImageView) findViewById(R.id.a_one);
        bOneView = (ImageView) findViewById(R.id.b_one);
        cTwoView = (ImageView) findViewById(R.id.c_two);
        dTwoView = (ImageView) findViewById(R.id.d_two);

        // Create a new ad view.
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Built in code, given the banner ad unit id from resources, and placed in the layout's
        // container.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAd);
        // Start loading the ad in the background.
        loadBannerAd();

        //Start playing background music
        backgroundPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.piano_bg);
        // Music starts here; onPause pauses it and onResume starts it again.
        if (backgroundPlayer != null) {
            // setLooping is applied after start and still affects the running playback, so the
            // track repeats until it is paused or released.
            backgroundPlayer.start();
            backgroundPlayer.setLooping(true);
        }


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
                                // Dismissing the ad finishes this screen; by then Back has already
                                // released the background music.
                                Intent intent = new Intent(Xylophone.this.getApplicationContext(), Dashboard.class);
                                startActivity(intent);
                                Xylophone.this.finish();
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
                                // Once shown, the ad is dropped, so a later Back takes the direct
                                // Dashboard path.
                                interstitialAd = null;
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        //Send Analytics data
        Bundle bundle = new Bundle();
        // Sent each time onCreate runs, with item id 1 and the screen name as both the event and
        // the item name.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Kids_Toys_Xylophone");
        analytics.logEvent("Kids_Toys_Xylophone", bundle);

        // Each key handler runs the zoomout animation on its view and plays its note with a new
        // MediaPlayer. Repeated taps overlap notes rather than cutting the previous one off.
        cOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cOneView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                cNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_c);

                // When creation fails, the animation still runs on its own, but no completion
                // listener is set to clear it.
                if (cNotePlayer == null) {
                    return;
                }
                cNotePlayer.start();

                cNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // The parameter shadows the field, so the player released is the one that
                    // finished, even after a later tap replaced cNotePlayer.
                    public void onCompletion(MediaPlayer cNotePlayer) {
                        cNotePlayer.release();
                        cOneView.clearAnimation();
                    }
                });
            }
        });

        // Same tap flow as the C key, using the xylo_d resource and dNotePlayer.
        dOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dOneView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                dNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_d);

                if (dNotePlayer == null) {
                    return;
                }
                dNotePlayer.start();

                dNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer dNotePlayer) {
                        dNotePlayer.release();
                        dOneView.clearAnimation();
                    }
                });
            }
        });

        // Same tap flow, with the xylo_e resource.
        eOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eOneView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                eNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_e);

                if (eNotePlayer == null) {
                    return;
                }
                eNotePlayer.start();

                eNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer eNotePlayer) {
                        eNotePlayer.release();
                        eOneView.clearAnimation();
                    }
                });
            }
        });

        // Same tap flow, with the xylo_f resource.
        fOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fOneView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                fNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_f);

                if (fNotePlayer == null) {
                    return;
                }
                fNotePlayer.start();

                fNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer fNotePlayer) {
                        fNotePlayer.release();
                        fOneView.clearAnimation();
                    }
                });
            }
        });


        // Same tap flow, with the xylo_g resource.
        gOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gOneView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                gNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_g);

                if (gNotePlayer == null) {
                    return;
                }
                gNotePlayer.start();

                gNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer gNotePlayer) {
                        gNotePlayer.release();
                        gOneView.clearAnimation();
                    }
                });
            }
        });

        // Same tap flow, with the xylo_a resource.
        aOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aOneView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                aNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_a);

                if (aNotePlayer == null) {
                    return;
                }
                aNotePlayer.start();

                aNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer aNotePlayer) {
                        aNotePlayer.release();
                        aOneView.clearAnimation();
                    }
                });
            }
        });

        // Same tap flow, with the xylo_b resource.
        bOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bOneView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                bNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_b);

                if (bNotePlayer == null) {
                    return;
                }
                bNotePlayer.start();

                bNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer bNotePlayer) {
                        bNotePlayer.release();
                        bOneView.clearAnimation();
                    }
                });
            }
        });

        // Second C key: it plays the same xylo_c resource through its own player field.
        cTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cTwoView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                cTwoNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_c);

                if (cTwoNotePlayer == null) {
                    return;
                }
                cTwoNotePlayer.start();

                cTwoNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer cTwoNotePlayer) {
                        cTwoNotePlayer.release();
                        cTwoView.clearAnimation();
                    }
                });
            }
        });

        // Second D key: it plays the same xylo_d resource through its own player field.
        dTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dTwoView.startAnimation(AnimationUtils.loadAnimation(Xylophone.this.getApplicationContext(), R.anim.zoomout));
                dTwoNotePlayer = MediaPlayer.create(Xylophone.this.getApplicationContext(), R.raw.xylo_d);

                if (dTwoNotePlayer == null) {
                    return;
                }
                dTwoNotePlayer.start();

                dTwoNotePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // Clearing the animation here stops the zoomout on this key when its note
                    // ends.
                    public void onCompletion(MediaPlayer dTwoNotePlayer) {
                        dTwoNotePlayer.release();
                        dTwoView.clearAnimation();
                    }
                });
            }
        });
    }

    /**
     * Releases the music if Back has not already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopBackgroundMusic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Music is released before either path, so it does not keep playing while the ad shows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopBackgroundMusic();
            // With an ad loaded, leaving this screen is left to the ad's
            // onAdDismissedFullScreenContent callback; otherwise Dashboard is opened here.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Intent intent = new Intent(this.getApplicationContext(), Dashboard.class);
                startActivity(intent);
                Xylophone.this.finish();
            }
            // Returning true stops the default Back handling; leaving happens through the ad
            // callback or the explicit finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, where calling start on the already playing player has no
        // effect. After Back has released the player, the field is null and nothing restarts.
        if (backgroundPlayer != null) {
            backgroundPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is paused on every pause, including when another app comes to the front.
        if (backgroundPlayer != null) {
            backgroundPlayer.pause();
        }
    }
}
