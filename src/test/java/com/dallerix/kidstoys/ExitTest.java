/*
 * Robolectric tests of Exit's two buttons: Yes only finishes, while No finishes after starting
 * Dashboard.
 */
package com.dallerix.kidstoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void yesLeavesWithNothingStarted() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();

        exit.findViewById(R.id.yes).performClick();

        assertTrue(exit.isFinishing());
        // A null next-started activity shows that Yes leaves without opening any screen.
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void noOpensDashboardAgain() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();

        exit.findViewById(R.id.no).performClick();

        assertTrue(exit.isFinishing());
        // getNextStartedActivity returns the intent that startActivity recorded; Robolectric does
        // not actually launch Dashboard.
        assertEquals(Dashboard.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }
}
