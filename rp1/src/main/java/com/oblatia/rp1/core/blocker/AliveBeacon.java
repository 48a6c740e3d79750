/*
 * Records the last moment the app was seen running as the modification time of a file in the app's
 * private files directory, so the value survives restarts. signal() refreshes it at most once per
 * ALIVE_SIGNAL_DELAY, and it latches invalidDate if the clock reads earlier than the stored time;
 * reset() clears that latch. lastTimeAlive() supplies the closing timestamp that DBChecker writes
 * for unfinished events.
 */
package com.oblatia.rp1.core.blocker;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AliveBeacon {

    private static final String TAG = "AliveBeacon";

    private static AliveBeacon aliveBeacon;

    public static final long ALIVE_SIGNAL_DELAY = 10 * 1000;

    private static final String ALIVE_FILENAME = "ALIVE";

    private long lastAliveSignalTimestamp;

    private final File signalFile;

    private boolean invalidDate = false;

    /**
     * Returns null if the file can't be created, and a later call tries again.
     */
    public static AliveBeacon getInstance(Context ctx) {
        if (aliveBeacon == null) {
            try {
                aliveBeacon = new AliveBeacon(ctx);
            } catch (IOException e) {
                Log.e(TAG, "Could not create Alive beacon file");
            }
        }
        return aliveBeacon;
    }

    private AliveBeacon(Context ctx) throws IOException {
        signalFile = new File(ctx.getFilesDir(), ALIVE_FILENAME);
        if (!signalFile.exists()) {
            signalFile.createNewFile();
        }
        lastAliveSignalTimestamp = signalFile.lastModified();
    }

    public void signal() {
        if (invalidDate) return;

        final long now = System.currentTimeMillis();
        if (now < lastAliveSignalTimestamp) {
            Log.w(TAG, String.format("New date in the past! %s -> %s", lastAliveSignalTimestamp,
                    now));
            invalidDate = true;
        } else {
            // This throttles disk writes: with 100000 ms stored, a signal at 105000 writes
            // nothing, while one at 111000 stores 111000.
            if (now - lastAliveSignalTimestamp > ALIVE_SIGNAL_DELAY) {
                lastAliveSignalTimestamp = now;
                signalFile.setLastModified(lastAliveSignalTimestamp);
            }
        }
    }

    public boolean isInvalidDate() {
        return invalidDate;
    }

    public void reset() {
        Log.i(TAG, "Resetting Alive Beacon information");
        lastAliveSignalTimestamp = System.currentTimeMillis();
        signalFile.setLastModified(lastAliveSignalTimestamp);
        invalidDate = false;
    }

    public long lastTimeAlive() {
        return lastAliveSignalTimestamp;
    }
}
