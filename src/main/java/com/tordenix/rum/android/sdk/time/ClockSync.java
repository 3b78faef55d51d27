/*
 * Projects the current time from a server millisecond time anchored to
 * SystemClock.elapsedRealtime, and falls back to the device wall clock while the stored base is
 * zero.
 */
package com.tordenix.rum.android.sdk.time;

import android.os.SystemClock;

public class ClockSync {

    public static long baseTimeMicros = 0L;
    public static long baseElapsedNanos = 0L;

    public static void syncClock(long gatewayServerTime) {
        baseTimeMicros = gatewayServerTime * 1000;
        //ns
        baseElapsedNanos = SystemClock.elapsedRealtime() * 1000000;
    }

    public static long currentTime() {
        long baseTime = baseTimeMicros;
        if (baseTime == 0L) {
            return System.currentTimeMillis();
        }
        // Example: synced at 1,000 ms, then 2,500 ms elapse, so diff is 2,500,000,000 ns. That
        // becomes 2,500,000 µs, plus the 1,000,000 µs base, giving 3,500 ms.
        long diff = SystemClock.elapsedRealtime() * 1000000 - baseElapsedNanos;
        return (diff / 1000 + baseTime) / 1000;
    }

    public static long monotonicNanos() {
        return System.nanoTime();
    }

}
