/*
 * Checks that a ComponentRuntime gathers the LibraryVersion values from both
 * LibraryVersionComponent factories into a single set.
 */
package com.dallerix.kidstoys;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionComponentTest {

    @Test
    public void theRuntimeCollectsBothLibraryVersions() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs startup work on the calling thread, and the Context component
        // supplies the Context that fromContext declares as required.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class),
                LibraryVersionComponent.create("kids-toys", "1.0"),
                LibraryVersionComponent.fromContext("android-target",
                        c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)));

        // Keyed by library name, so the assertion does not depend on the set's iteration order.
        Map<String, String> versions = new HashMap<>();
        for (LibraryVersion version : runtime.setOf(LibraryVersion.class)) {
            versions.put(version.getLibraryName(), version.getVersion());
        }

        // The second version is the application's targetSdkVersion as read by the extractor, which
        // is 34 under this test configuration.
        assertEquals(Map.of("kids-toys", "1.0", "android-target", "34"), versions);
    }
}
