/*
 * Runs the same checks on Xylophone and Piano, which share key ids and background music and differ
 * only in their note sounds. Each test starts the screen after Device.setUp so that every player
 * it makes is recorded, then reads the newest recorded player to inspect the sound an action
 * produced.
 */
package com.dallerix.kidstoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Xylophone and its twin Piano: nine keys over looping music. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardsTest {
    private static final Class<?>[] KEYBOARDS = {Xylophone.class, Piano.class};
    private static final int[] KEYS = {R.id.c_one, R.id.d_one, R.id.e_one, R.id.f_one, R.id.g_one,
            R.id.a_one, R.id.b_one, R.id.c_two, R.id.d_two};
    /**
     * Row k belongs to KEYBOARDS[k] and column i to KEYS[i]; the upper C and D reuse the lower
     * notes.
     */
    private static final int[][] NOTES = {
            {R.raw.xylo_c, R.raw.xylo_d, R.raw.xylo_e, R.raw.xylo_f, R.raw.xylo_g, R.raw.xylo_a,
                    R.raw.xylo_b, R.raw.xylo_c, R.raw.xylo_d},
            {R.raw.piano_c, R.raw.piano_d, R.raw.piano_e, R.raw.piano_f, R.raw.piano_g,
                    R.raw.piano_a, R.raw.piano_b, R.raw.piano_c, R.raw.piano_d}};

    @Before
    public void setUp() {
        Device.setUp();
    }

    private static Activity start(Class<?> keyboard) {
        // asSubclass narrows the Class<?> so that buildActivity accepts it; a class that is not an
        // Activity would throw ClassCastException here.
        return Robolectric.buildActivity(keyboard.asSubclass(Activity.class)).setup().get();
    }

    @Test
    public void eachKeyPlaysItsNoteWithTheZoom() {
        for (int k = 0; k < KEYBOARDS.length; k++) {
            Activity activity = start(KEYBOARDS[k]);
            for (int i = 0; i < KEYS.length; i++) {
                View key = activity.findViewById(KEYS[i]);

                key.performClick();
                MediaPlayer note = Device.lastPlayer();

                assertEquals(NOTES[k][i], shadowOf(note).getSourceResId());
                assertTrue(note.isPlaying());
                // A non-null animation shows that the zoom started along with the note.
                assertNotNull(key.getAnimation());

                // Fires the completion listener without waiting out the 1000 ms sound; that
                // releases the player and clears the zoom.
                shadowOf(note).invokeCompletionListener();
                assertEquals(State.END, shadowOf(note).getState());
                assertNull(key.getAnimation());
            }
        }
    }

    @Test
    public void aKeyWithoutAPlayerDoesNotCrash() {
        // Both screens start before soundsFail, so their background music exists and only the key
        // notes fail.
        Activity[] keyboards = {start(Xylophone.class), start(Piano.class)};
        Device.soundsFail();
        for (Activity activity : keyboards) {
            for (int key : KEYS) {
                activity.findViewById(key).performClick();
            }
        }
    }

    @Test
    public void musicLoopsAndBackStopsIt() {
        for (Class<?> keyboard : KEYBOARDS) {
            Activity activity = start(keyboard);
            // No key has been pressed yet, so the newest player is the background music.
            MediaPlayer music = Device.lastPlayer();
            // Both keyboards use the same piano background track.
            assertEquals(R.raw.piano_bg, shadowOf(music).getSourceResId());
            assertTrue(music.isPlaying());
            assertTrue(music.isLooping());

            Device.back(activity);

            assertEquals(State.END, shadowOf(music).getState());
            assertEquals(Dashboard.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
