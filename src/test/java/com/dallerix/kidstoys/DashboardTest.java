/*
 * Robolectric tests of Dashboard: its background music starts and loops, each of four buttons
 * releases that music and starts its own screen, and Back releases the music and starts Exit.
 * Device.setUp runs before each test, so every player the activity creates is recorded.
 */
package com.dallerix.kidstoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void musicStartsAndLoops() {
        Robolectric.buildActivity(Dashboard.class).setup();
        // Right after setup the music is the only player that has been created, so lastPlayer
        // returns it.
        MediaPlayer music = Device.lastPlayer();

        assertEquals(R.raw.kidstoysbg, shadowOf(music).getSourceResId());
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
    }

    @Test
    public void eachButtonStopsTheMusicAndOpensItsScreen() {
        // buttons and screens are parallel arrays: index i pairs a button with the screen it must
        // start.
        int[] buttons = {R.id.piano, R.id.shakers, R.id.xylophone, R.id.drums};
        Class<?>[] screens = {Piano.class, MainActivity.class, Xylophone.class, Drumms.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh Dashboard for each button, because the previous click already released the
            // music.
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
            MediaPlayer music = Device.lastPlayer();

            dashboard.findViewById(buttons[i]).performClick();

            // State.END means the player was released, not merely paused or stopped.
            assertEquals(State.END, shadowOf(music).getState());
            assertEquals(screens[i].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backStopsTheMusicAndOpensExit() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        MediaPlayer music = Device.lastPlayer();

        Device.back(dashboard);

        assertEquals(State.END, shadowOf(music).getState());
        assertEquals(Exit.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
