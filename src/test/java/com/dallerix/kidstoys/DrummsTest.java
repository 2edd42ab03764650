/*
 * Robolectric tests of Drumms: each of the four pads plays its own sound, pads do not crash when
 * sound creation fails, and Back still reaches Dashboard when the ad fails to show.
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

@RunWith(RobolectricTestRunner.class)
public class DrummsTest {
    private static final int[] PADS = {R.id.drum1img, R.id.drum2img, R.id.drum3img, R.id.cymbal};

    private Drumms drumms;

    @Before
    public void setUp() {
        Device.setUp();
        drumms = Robolectric.buildActivity(Drumms.class).setup().get();
    }

    @Test
    public void eachPadPlaysItsOwnSound() {
        // Parallel to PADS: the pad at index i must play sounds[i].
        int[] sounds = {R.raw.ddrum2, R.raw.ddrum3, R.raw.ddrum4, R.raw.cymbal};

        for (int i = 0; i < PADS.length; i++) {
            drumms.findViewById(PADS[i]).performClick();
            // Each click creates a new player, so the newest recorded player belongs to the pad
            // just clicked.
            MediaPlayer player = Device.lastPlayer();

            assertEquals(sounds[i], shadowOf(player).getSourceResId());
            assertTrue(player.isPlaying());
        }
    }

    @Test
    public void aPadWithoutAPlayerDoesNotCrash() {
        // Passes as long as no click throws while every MediaPlayer.create returns null.
        Device.soundsFail();
        for (int pad : PADS) {
            drumms.findViewById(pad).performClick();
        }
    }

    @Test
    public void backWhenTheAdFailsToShowStillOpensDashboard() {
        Device.backAfterTheAdExpired(drumms);

        assertEquals(Dashboard.class.getName(),
                shadowOf(drumms).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that the screen finished itself after starting Dashboard.
        assertTrue(drumms.isFinishing());
    }
}
