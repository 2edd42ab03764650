/*
 * Runs each of the four shaker screens under Robolectric and checks three things: a tap on the
 * image and a shake each start a new MediaPlayer on that screen's sound, a missing player does not
 * crash, and every icon starts its screen. It also checks that Back starts Dashboard straight
 * away, through a loaded ad, or after the ad fails to show. Every test builds fresh activities,
 * and the Device helper is set up again before each one.
 */
package com.dallerix.kidstoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The four shakers, MainActivity (maracas), Drum, Duck and Shaky, and the MyPref rule on Back. */
@RunWith(RobolectricTestRunner.class)
public class ShakersTest {
    /**
     * SHAKERS, SOUNDS and ICONS are parallel arrays. Reordering one without the others makes
     * tapAndShakeEachPlayTheSound and eachIconOpensItsScreen compare the wrong pairs.
     */
    private static final Class<?>[] SHAKERS = {MainActivity.class, Drum.class, Duck.class, Shaky.class};
    private static final int[] SOUNDS = {R.raw.maracus, R.raw.drum, R.raw.duck, R.raw.shaky};
    private static final int[] ICONS = {R.id.maracus, R.id.drum, R.id.duck, R.id.shaky};

    @Before
    public void setUp() {
        Device.setUp();
    }

    /**
     * setup() takes the screen through create, start and resume. asSubclass throws
     * ClassCastException if the class is not an Activity.
     */
    private static Activity start(Class<?> screen) {
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a newer start. If
     * nothing was started, the null intent throws NullPointerException here.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tapAndShakeEachPlayTheSound() {
        for (int i = 0; i < SHAKERS.length; i++) {
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(SHAKERS[i].asSubclass(Activity.class)).setup();

            screen.get().findViewById(R.id.image).performClick();
            // Read right after the click, before the shake makes a newer player the last one.
            MediaPlayer tapped = Device.lastPlayer();
            Device.shake();
            MediaPlayer shaken = Device.lastPlayer();

            for (MediaPlayer player : new MediaPlayer[] {tapped, shaken}) {
                assertEquals(SHAKERS[i].getName(), SOUNDS[i], shadowOf(player).getSourceResId());
                assertTrue(player.isPlaying());
            }
            // Reference inequality: the shake must create its own player rather than restart the
            // tapped one.
            assertTrue(tapped != shaken);
            // Leaving the screen stops its detector.
            screen.pause();
        }
    }

    @Test
    public void tapAndShakeWithoutAPlayerDoNotCrash() {
        // Called once before the loop, so it covers all four screens; the test passes simply by
        // throwing nothing.
        Device.soundsFail();
        for (Class<?> shaker : SHAKERS) {
            Activity activity = start(shaker);

            activity.findViewById(R.id.image).performClick();
            Device.shake();
        }
    }

    @Test
    public void eachIconOpensItsScreen() {
        for (Class<?> shaker : SHAKERS) {
            Activity activity = start(shaker);
            for (int i = 0; i < ICONS.length; i++) {
                activity.findViewById(ICONS[i]).performClick();
                // The current screen's own icon is checked too; for example, clicking ICONS[1]
                // (R.id.drum) on any screen must start Drum.
                assertEquals(SHAKERS[i].getName(), nextStarted(activity));
            }
        }
    }

    @Test
    public void backRightAfterTheStartOpensDashboard() {
        for (Class<?> shaker : SHAKERS) {
            Activity activity = start(shaker);

            Device.back(activity);

            assertEquals(Dashboard.class.getName(), nextStarted(activity));
        }
    }

    @Test
    public void backOnceTheAdHasLoadedOpensDashboardThroughTheAd() {
        for (Class<?> shaker : SHAKERS) {
            Activity activity = start(shaker);
            // Advances the main looper by the stub's 500 ms load delay, so the posted onAdLoaded
            // has run before Back is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.LOAD_DELAY_MILLIS));

            // Clears earlier logs, so get(0) below is the first message under TAG written after
            // Back.
            ShadowLog.clear();

            Device.back(activity);

            assertEquals("The ad was shown.", ShadowLog.getLogsForTag("TAG").get(0).msg);
            assertEquals(Dashboard.class.getName(), nextStarted(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backWhenTheAdFailsToShowStillOpensDashboard() {
        for (Class<?> shaker : SHAKERS) {
            Activity activity = start(shaker);

            // The stub's show fails only when more than EXPIRY_MILLIS of uptime has passed since
            // the ad was created. On that path Dashboard must still start and the screen must
            // finish.
            Device.backAfterTheAdExpired(activity);

            assertEquals(Dashboard.class.getName(), nextStarted(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aStoredKeyNameOtherThanFalseKeepsTheScreenOnBack() {
        // Drumms, not Drum, is checked here alongside three of the shakers.
        for (Class<?> screen : new Class<?>[] {MainActivity.class, Duck.class, Shaky.class, Drumms.class}) {
            Activity activity = start(screen);
            // commit writes synchronously, so the value is stored before Back reads it.
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                    .putString("key_name", "true").commit();

            Device.back(activity);

            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }
}
