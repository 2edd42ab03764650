package com.dallerix.kidstoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrummsTest {

    @Test
    public void eachPadPlaysItsOwnSound() {
        Device.setUp();
        Drumms drumms = Robolectric.buildActivity(Drumms.class).setup().get();
        int[] pads = {R.id.drum1img, R.id.drum2img, R.id.drum3img, R.id.cymbal};
        int[] sounds = {R.raw.ddrum2, R.raw.ddrum3, R.raw.ddrum4, R.raw.cymbal};

        for (int i = 0; i < pads.length; i++) {
            drumms.findViewById(pads[i]).performClick();
            MediaPlayer player = Device.lastPlayer();

            assertEquals(sounds[i], shadowOf(player).getSourceResId());
            assertTrue(player.isPlaying());
        }
    }
}
