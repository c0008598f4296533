/*
 * Checks that switching ALog.isDebuggable off silences debug logging but not warnings.
 */
package com.lorvefen.gunsound.gun.gunsound.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ALogTest {

    @Test
    public void levelSwitchedOffWritesNothing() {
        ALog.d("ALogTest", "on");
        assertEquals(1, ShadowLog.getLogsForTag("ALogTest").size());

        // The flag is static, so the finally block restores it for later tests; while it is off, d
        // writes nothing and returns DO_NOTHING.
        ALog.isDebuggable = false;
        try {
            assertEquals(ALog.DO_NOTHING, ALog.d("ALogTest", "off"));
            assertEquals(1, ShadowLog.getLogsForTag("ALogTest").size());
            assertTrue(ALog.w("ALogTest", "still on") != ALog.DO_NOTHING);
        } finally {
            ALog.isDebuggable = true;
        }
    }
}
