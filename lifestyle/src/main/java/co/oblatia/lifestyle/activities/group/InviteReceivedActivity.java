/*
 * Shows the dialog for the event invitation named by the eventId extra, after fetching that event
 * from the server. The fetch and dialog run once when views are ready and again on every button
 * click. Answering the dialog, whether accepting or declining, closes the activity.
 */
package co.oblatia.lifestyle.activities.group;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.EventInviteReceivedDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.activity_invite_received)
public class InviteReceivedActivity extends BaseActivity {

    static final String TAG = "InviteReceivedActivity";
    @ViewById
    TextView text1;
    @ViewById
    TextView text2;
    /**
     * Repeats the whole fetch, so each click issues a new request and shows a fresh dialog.
     */
    @Click
    void button() {
        showDlg();
    }
    @Extra
    String eventId;

    public static Intent getIntent(Context ctx, String eventId) {
        Intent intent = InviteReceivedActivity_.intent(ctx)
                .eventId(eventId)
                .get();
        return intent;
    }

    @AfterViews
    public void init() {
        showDlg();
    }
    
    private void showDlg() {
        if(!Util.isSafeString(eventId)) {
            Toast.makeText(this, "invalid eventId: " + eventId, Toast.LENGTH_SHORT).show();
        }

        // The request is queued asynchronously with the stored token. SuccessHandler, built with
        // this activity, routes a good response to onSuccess. The onResponse and onFailure
        // overrides here only delegate to it.
        Api.Events.get(Api.getToken(), eventId).enqueue(new Api.SuccessHandler<EventsApi.GetResponse>(this) {
            @Override
            public void onResponse(Call<EventsApi.GetResponse> call, Response<EventsApi.GetResponse> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onSuccess(EventsApi.GetResponse response) {
                EventInviteReceivedDialog fragment = EventInviteReceivedDialog.newInstance(response.event);
                // The listener ignores the accepted flag and finishes the activity in both cases.
                fragment.setListener(new EventInviteReceivedDialog.Listener() {
                    @Override
                    public void onResponse(boolean accepted) {
                        finish();
                    }
                });
                // Registers the dialog under the tag inviteReceivedDlg with this activity's
                // support fragment manager.
                Util.showDialog(getSupportFragmentManager(), "inviteReceivedDlg", fragment, false);
            }

            @Override
            public void onFailure(Call<EventsApi.GetResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

}
