/*
 * Static test helpers that configure Robolectric's media player, sensor manager and main looper,
 * and record every MediaPlayer created so a test can inspect the one an action produced. The state
 * lives in static fields, so setUp must run before each test and before any activity is built.
 */
package com.dallerix.kidstoys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The device's part: a media player for every sound, an accelerometer, and the Back key. */
final class Device {
    /** Every MediaPlayer the app has created, oldest first. */
    static final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Set by setUp; reading and shake need setUp to have run first, or these fields are null.
     */
    private static SensorManager sensorManager;
    private static Sensor accelerometer;

    private Device() {
    }

    /** Call before an activity is created. */
    static void setUp() {
        players.clear();
        // Every source reports a 1000 ms duration and no preparation delay, so MediaPlayer.create
        // succeeds at once and the player can start immediately.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The create listener also catches players made inside activities, which the test has no
        // direct reference to.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Added to the shadow sensor manager so that an activity's
        // getDefaultSensor(TYPE_ACCELEROMETER) call finds it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    /** From now on no sound can be prepared, so MediaPlayer.create returns null. */
    static void soundsFail() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
    }

    static MediaPlayer lastPlayer() {
        // Throws IndexOutOfBoundsException when no player has been created since setUp.
        return players.get(players.size() - 1);
    }

    /** An accelerometer reading of the given strength on the x axis. */
    static SensorEvent reading(float x) {
        // Only the x axis carries the given value; y and z are 0.
        return SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build();
    }

    /** A reading at rest, then three strong ones at once, sent to the registered listeners: a shake. */
    static void shake() {
        // Starts from rest, as ShakeDetectorTest does, then sends three strong readings, which is
        // the count that fires a shake there.
        shadowOf(sensorManager).sendSensorEventToListeners(reading(0));
        for (int i = 0; i < 3; i++) {
            shadowOf(sensorManager).sendSensorEventToListeners(reading(30));
        }
    }

    static void back(Activity activity) {
        // Sends both down and up, as a real press does; the activities' onKeyDown acts on the down
        // event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Back, once the screen's ad has loaded and then expired, so that it fails to show. */
    static void backAfterTheAdExpired(Activity activity) {
        // Advances the main looper past the load delay plus the expiry, with 1 ms to spare, so the
        // ad has loaded and expired before Back tries to show it.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(InterstitialAd.LOAD_DELAY_MILLIS + InterstitialAd.EXPIRY_MILLIS + 1));
        back(activity);
    }
}
