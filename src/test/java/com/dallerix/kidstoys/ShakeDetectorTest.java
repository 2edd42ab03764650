/*
 * Feeds readings straight into ShakeDetector's onSensorChanged, with no sensor manager in between,
 * and counts how often its listener fires.
 */
package com.dallerix.kidstoys;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    private int shakes;
    private ShakeDetector detector;

    @Before
    public void setUp() {
        Device.setUp();
        // The lambda increments shakes, so the field counts calls to onShake.
        detector = new ShakeDetector(() -> shakes++);
        // The device at rest.
        detector.onSensorChanged(Device.reading(0));
    }

    private void readings(int count, float strength) {
        for (int i = 0; i < count; i++) {
            detector.onSensorChanged(Device.reading(strength));
        }
    }

    @Test
    public void firesOnTheThirdStrongReadingWithin500Ms() {
        readings(2, 30);
        assertEquals(0, shakes);
        readings(1, 30);
        assertEquals(1, shakes);
    }

    @Test
    public void weakReadingsNeverFire() {
        // Readings of strength 3 never fire, however many of them arrive.
        readings(10, 3);
        assertEquals(0, shakes);
    }

    @Test
    public void aStrongReadingAfterTheWindowStartsANewCount() throws InterruptedException {
        readings(2, 30);
        // The detector reads the wall clock.
        Thread.sleep(600);
        // After the 600 ms pause the earlier two readings no longer count, so two more are not
        // enough; only the next pair brings a single shake.
        readings(2, 30);
        assertEquals(0, shakes);
        readings(2, 30);
        assertEquals(1, shakes);
    }
}
