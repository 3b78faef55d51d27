/*
 * Tests two parts of the RUM SDK under Robolectric: AppContext's lookup of the running
 * Application, and ClockSync's switch from wall-clock time to a synced base plus elapsed time.
 */
package com.tordenix.rum.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tordenix.rum.android.sdk.common.AppContext;
import com.tordenix.rum.android.sdk.time.ClockSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RumTest {

    @Test
    public void appContextFindsTheRunningApplication() {
        // Clearing the cached value makes getApplication find the application itself.
        AppContext.application = null;
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getApplication());
    }

    @Test
    public void clockFollowsWallClockUntilSyncedThenBasePlusElapsed() {
        // A base of 0 means unsynced, so currentTime falls back to the wall clock.
        ClockSync.baseTimeMicros = 0L;
        long before = System.currentTimeMillis();
        long now = ClockSync.currentTime();
        assertTrue(now >= before && now <= System.currentTimeMillis());

        // After syncing to 1,000,000,000 and advancing the system clock 5 s, the expected time is
        // 1,000,000,000 + 5000 = 1,000,005,000, so elapsed time is added in milliseconds.
        ClockSync.syncClock(1_000_000_000L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(1_000_005_000L, ClockSync.currentTime());
    }
}
