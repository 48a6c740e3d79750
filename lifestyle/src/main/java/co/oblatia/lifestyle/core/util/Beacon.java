/*
 * Records liveness and crash markers as the modification times of two files in the app's files
 * directory, so the last signal time survives a process restart. Each file has one lazily created
 * Beacon. The alive beacon writes at most once per ten seconds and stops on a clock that moves
 * backwards; the crash beacon writes on every strictly later signal.
 */
package co.oblatia.lifestyle.core.util;

import co.oblatia.lifestyle.core.ctx.GlobalContext;

import java.io.File;
import java.io.IOException;

public class Beacon {
    private final static String TAG = "AliveBeacon";
    private final static String ALIVE_FILENAME = "ALIVE";
    private final static String CRASH_FILENAME = "CRASH";

    public final static long ALIVE_SIGNAL_DELAY = 10000;//ms

    private static Beacon aliveBeacon;
    private static Beacon crashBeacon;

    public static Beacon getAliveBeacon() {
        if (aliveBeacon == null) {
            try {
                aliveBeacon = new Beacon(ALIVE_FILENAME, true, ALIVE_SIGNAL_DELAY);
            } catch (IOException e) {
                Log.e(TAG, "Could not create Alive beacon file");
            }
        }
        // Returns null when the file could not be created, and a later call retries the creation.
        return aliveBeacon;
    }

    public static Beacon getCrashBeacon() {
        if (crashBeacon == null) {
            try {
                crashBeacon = new Beacon(CRASH_FILENAME, false, 0);
            } catch (IOException e) {
                Log.e(TAG, "Could not create Crash beacon file");
            }
        }
        return crashBeacon;
    }


    private final File signalFile;
    private long lastSignalTimestamp;
    private boolean invalidDate = false;
    private boolean dontGoBackwards;
    private long signalDelay;


    /**
     * lastSignalTimestamp starts from the file's stored modification time, so a new file starts at
     * its creation time.
     */
    private Beacon(String fileName, boolean checkDate, long signalDelay) throws IOException {
        this.dontGoBackwards = checkDate;
        this.signalDelay = signalDelay;
        signalFile = new File(GlobalContext.getCtx().getFilesDir(), fileName);
        if (!signalFile.exists()) {
            signalFile.createNewFile();
        }
        lastSignalTimestamp = signalFile.lastModified();
    }

    public Beacon signal() {
        if (!invalidDate) {
            long newTimestamp = System.currentTimeMillis();
            // Once a backwards clock is seen, invalidDate turns every later signal into a no-op
            // until reset.
            if (dontGoBackwards && newTimestamp < lastSignalTimestamp) {
                Log.w(TAG, String.format("New date in the past! %s -> %s", lastSignalTimestamp, newTimestamp));
                invalidDate = true;
            } else {
                // Limits disk writes. With the 10000 ms delay, a signal 9000 ms after the last one
                // changes nothing. With the crash beacon's delay of 0, only a strictly later time
                // is written.
                if (newTimestamp - lastSignalTimestamp > signalDelay) {
                    lastSignalTimestamp = newTimestamp;
                    signalFile.setLastModified(lastSignalTimestamp);
                }
            }
        }
        return this;
    }

    /**
     * @return whether a date in the past was detected
     */
    public boolean isInvalidDate() {
        return invalidDate;
    }

    public void reset() {
        Log.i(TAG, "Resetting Beacon information");
        lastSignalTimestamp = System.currentTimeMillis();
        signalFile.setLastModified(lastSignalTimestamp);
        invalidDate = false;
    }

    /**
     * @return the lastSignalTimestamp
     */
    public long getLastTimeSignalled() {
        return lastSignalTimestamp;
    }
}
