/*
 * Replays past calls and text messages from the device's call log and SMS providers as
 * communication events on the HabitLogger queue. logComms queries the three sources for one date
 * range and walks calls first, then received messages, then sent messages, each in ascending date
 * order. It queues one start event per item, and calls also get an end event. After each item it
 * reports progress to the optional listener, whose return value can cancel the rest, and at the
 * end it reports success or failure to that same listener.
 */
package co.oblatia.lifestyle.core.habitlab;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.encryption.Encryption;
import co.oblatia.lifestyle.core.habitlab.event.ComStartEvent;
import co.oblatia.lifestyle.core.habitlab.event.UserEvent;
import co.oblatia.lifestyle.core.util.Log;

public class PastLogger {

    public static final String TAG = "PastLogger";

    /**
     * onProgress gets the number of items handled so far and the total found, and returning true
     * cancels the replay; onError or onFinished then closes the run.
     */
    public static interface ProgressListener {

        public boolean onProgress(int current, int total);

        public void onError();

        public void onFinished();
    }

    private Context ctx;
    private boolean cancelled = false;
    private ProgressListener listener;

    public PastLogger(Context ctx) {
        this.ctx = ctx;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    private void logUnlock(long dateMillis) {
        HabitLogger.log(UserEvent.newDevStartRecovery(dateMillis));
    }

    /**
     * Sets the flag that each loop checks before its next item; events already queued on
     * HabitLogger stay queued.
     */
    public void cancel() {
        this.cancelled = true;
    }

    private final static Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    private final static Uri SMS_SENT_URI = Uri.parse("content://sms/sent");

    /**
     * The column order here fixes the indexes read in the calls loop: 0 is the date, 1 the number,
     * 2 the type and 3 the duration in seconds.
     */
    private final static String[] CALLS_PROJECTION = { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION };

    /**
     * Replays the last X days up to now. The 24L keeps the product in long arithmetic: X = 30
     * gives 2,592,000,000 ms, which is more than an int holds.
     */
    public synchronized void logCommsPastDays(final int X) {
        Log.d(TAG, "logCommsPastDays "+X);

        final long today = System.currentTimeMillis();
        final long XDaysAgo = today - (X * 24L * 60 * 60 * 1000);

        logComms(XDaysAgo, today);
    }

    /**
     * Both bounds are inclusive, as SQL BETWEEN is. The instance lock keeps two replays on the
     * same object from running at once, and the reentrant call from logCommsPastDays still gets
     * in.
     */
    public synchronized void logComms(final long fromDate, final long toDate) {
        Log.d(TAG, "logComms "+fromDate+" -> "+toDate);

        ContentResolver cr = ctx.getContentResolver();

        Cursor callsCursor = null;
        Cursor smsInboxCursor = null;
        Cursor smsSentCursor = null;

        boolean error = false;

        ContactProvider cp = new ContactProvider(ctx);
        Encryption enc = Encryption.getInstance();

        try {
            callsCursor = cr.query(
                    CallLog.Calls.CONTENT_URI,
                    CALLS_PROJECTION,
                    CallLog.Calls.DATE + " BETWEEN ? AND ?",
                    new String[]{ Long.toString(fromDate), Long.toString(toDate) },
                    CallLog.Calls.DATE + " ASC"
            );

            smsInboxCursor = cr.query(
                    SMS_INBOX_URI,
                    new String[]{ "address", "date" },
                    "date BETWEEN ? AND ?",
                    new String[]{ Long.toString(fromDate), Long.toString(toDate) },
                    "date ASC"
            );

            smsSentCursor = cr.query(
                    SMS_SENT_URI,
                    new String[]{ "address", "date" },
                    "date BETWEEN ? AND ?",
                    new String[]{ Long.toString(fromDate), Long.toString(toDate) },
                    "date ASC"
            );

            Log.d(TAG, "callsCursor: "+callsCursor);
            Log.d(TAG, "inboxCursor: "+smsInboxCursor);
            Log.d(TAG, "sentCursor: "+smsSentCursor);

            // If any query returned a null cursor, getCount throws here, and the catch below then
            // ends the run with onError.
            final int callsCount = callsCursor.getCount();
            final int inboxCount = smsInboxCursor.getCount();
            final int sentCount = smsSentCursor.getCount();

            // The total counts every row found in the range, so if the replay is cancelled,
            // current stops short of it.
            int total = callsCount + inboxCount + sentCount;

            Log.i(TAG, "total items to log: " + total);

            int current  = 0;

            while (callsCursor.moveToNext() && ! cancelled) {
                long callStartDateMillis = callsCursor.getLong(0);
                String phoneNumber = callsCursor.getString(1);
                int callType = callsCursor.getInt(2);
                long durationSeconds = callsCursor.getLong(3);
                long durationMillis = durationSeconds * 1000;
                // The end time comes from the recorded duration: a 90 s call starting at T ends at
                // T + 90000 ms.
                long callEndDateMillis = callStartDateMillis + durationMillis;

                String contactName = getContactName(cp, phoneNumber);

                /* Only present if it was established connection; communication type 1 is a call */
                switch (callType) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        // The last argument is true for an outgoing call and false for an incoming
                        // one; the message loops below use the same flag for sent and received
                        // messages.
                        HabitLogger.log(
                                ComStartEvent.OldComm(
                                        callStartDateMillis,
                                        1,
                                        enc.encrypt(contactName),
                                        enc.encrypt(phoneNumber),
                                        true
                                )
                        );
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        HabitLogger.log(
                                ComStartEvent.OldComm(
                                        callStartDateMillis,
                                        1,
                                        enc.encrypt(contactName),
                                        enc.encrypt(phoneNumber),
                                        false
                                )
                        );
                        break;
                }

                // This is queued for every call type, including types the switch ignores, such as
                // missed calls. HabitLogger's thread drops an end event when its state holds no
                // logged start.
                HabitLogger.log(UserEvent.newComEndRecovery(callEndDateMillis));

                publishProgress(++current, total); //increase counter independently if event failed
            }

            // Returning here still runs the finally block that closes the cursors, but it skips
            // the listener report after it. A cancel during the calls or received-message pass
            // therefore ends with neither onError nor onFinished.
            if (cancelled) {
                Log.d(TAG, "cancelled!");
                return;
            }

            /* Communication type 2 is an SMS */
            while (smsInboxCursor.moveToNext() && ! cancelled) {
                String phoneNumber = smsInboxCursor.getString(0);
                long dateMillis = smsInboxCursor.getLong(1);
                String name = getContactName(cp, phoneNumber);

                HabitLogger.log(
                        ComStartEvent.OldComm(
                                dateMillis,
                                2,
                                enc.encrypt(name),
                                enc.encrypt(phoneNumber),
                                false
                        )
                );

                publishProgress(++current, total); //increase counter independently if event failed
            }

            if (cancelled) {
                Log.d(TAG, "cancelled!");
                return;
            }

            // No cancel check follows this loop, so a cancel during the sent-message pass still
            // ends with onFinished.
            while (smsSentCursor.moveToNext() && ! cancelled) {
                String phoneNumber = smsSentCursor.getString(0);
                long dateMillis = smsSentCursor.getLong(1);
                String name = getContactName(cp, phoneNumber);

                HabitLogger.log(
                        ComStartEvent.OldComm(
                                dateMillis,
                                2,
                                enc.encrypt(name),
                                enc.encrypt(phoneNumber),
                                true
                        )
                );

                publishProgress(++current, total); //increase counter independently if event failed
            }

            Log.i(TAG, "Total sent + inbox: "+current);

        } catch (Exception e) {
            // Any exception stops the replay and sets the run up for onError, including one thrown
            // by encryption or by the contact lookup.
            error = true;
            Log.w(TAG, "Error: "+e.getMessage()+" -> "+Log.getStackTraceString(e));
        } finally {
            // Each cursor is closed only if its query returned one, because a failure or a null
            // result can leave later cursors null.
            if (smsInboxCursor != null) {
                smsInboxCursor.close();
            }

            if (smsSentCursor != null) {
                smsSentCursor.close();
            }

            if (callsCursor != null) {
                callsCursor.close();
            }
        }

        if (listener != null) {
            if (error) {
                listener.onError();
            } else {
                listener.onFinished();
            }
        }
    }

    /**
     * Falls back to the raw number when no contact matches, so the encrypted name then equals the
     * encrypted number.
     */
    private String getContactName(ContactProvider cp, String phoneNumber) {
        String name;

        ContactProvider.PhoneContact contact = cp.lookupNumber(phoneNumber);
        if (contact != null) {
            name = contact.name;
        } else {
            name = phoneNumber;
        }

        return name;
    }

    private void publishProgress(int current, int total) {
        Log.d(TAG, "publishProgress "+current+" / "+total+", cancelled: "+cancelled);

        if (listener != null) {
            // The |= makes a cancel stick: once the listener returns true, later false returns do
            // not clear it, and each loop stops before its next item.
            cancelled |= listener.onProgress(current, total);

            Log.d(TAG, "cancelled = "+cancelled);
        }
    }
}
