/*
 * An IntentService that reads an event ID extra and, if one is present, queues a leave request for
 * that event using the token from Api.getToken().
 */
package co.oblatia.lifestyle.core.api2;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Leaves the event given in the intent when the user declines its invite.
 */
public class InviteDeclinedIntentService extends IntentService {
    public static final String EXTRA_EVENT_ID = "eventId";
    private static final String TAG = "InviteDeclinedIntentService";
    public InviteDeclinedIntentService() {
        super("InviteDeclinedIntentService");
    }

    public InviteDeclinedIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or an eventId extra that is missing or empty, is ignored, and no request
        // is sent.
        if (intent != null) {
            final String eventId = intent.getStringExtra(EXTRA_EVENT_ID);

            if (!TextUtils.isEmpty(eventId)) {
                // enqueue returns at once and the leave call completes asynchronously. The empty
                // onSuccess means the response body is not used.
                Api.Events.leave(Api.getToken(), eventId)
                        .enqueue(new Api.SuccessHandler<EventsApi.LeaveResponse>(this) {

                            @Override
                            public void onSuccess(EventsApi.LeaveResponse responseBody) {

                            }
                        });
            }
        }
    }
}
