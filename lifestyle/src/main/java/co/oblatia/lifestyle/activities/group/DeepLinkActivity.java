/*
 * Handles an opened link. init splits the link's path into a group code and event id, or a join
 * code, starts the matching join request and prints progress lines under the link text. A
 * successful group join, or a press of the retry button, finishes this activity and opens the
 * invite screen for the event id. A join code is resolved to an event, shown as an invite dialog
 * or, when it belongs to a campaign, in CampaignActivity.
 */
package co.oblatia.lifestyle.activities.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.GroupsApi;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.EventInviteReceivedDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EActivity(R.layout.activity_deep_link)
public class DeepLinkActivity extends BaseActivity {

    @ViewById TextView text1;
    @ViewById TextView text2;
    @ViewById Button button;
    Context ctx;
    /**
     * Filled by init from the link path; joinEvent reads eventId when it opens the invite screen.
     */
    String eventId;
    String groupCode;

    @Click(R.id.button)
    void buttonClicked() {
        joinEvent();
    }

    @AfterViews
    void init() {

        // Any exception while parsing, for example no data on the intent or fewer path segments
        // than the code indexes, shows the error text instead.
        try {
            ctx = this;

            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();
            String scheme = data.getScheme();
            String[] pathSegments = data.getPath().split("/");
            text2.setText(data.toString());
            if (scheme == null) {
                text1.setText("invalid link");
                return;
            }
            else if (scheme.equals("https") || scheme.equals("http")) {
                // For web links the last two segments decide. A path like /i/XYZ gives s1 "i", so
                // XYZ is a join code; a path like /ABC/123 gives group code ABC and event id 123.
                String s1 = pathSegments[pathSegments.length-2];
                String s2 = pathSegments[pathSegments.length-1];

                if (s1.equals("i")) {
                    text1.setText(getString(R.string.join_public_offtime_info));
                    joinWithCode(s2);
                    return;
                }
                groupCode = s1;
                eventId = s2;
            }
            else {
                // Other schemes take the group code three segments from the end and the event id
                // from the last, skipping the one between. /ABC/x/123 split on "/" yields ["",
                // "ABC", "x", "123"], so the group code is ABC and the event id is 123.
                groupCode = pathSegments[pathSegments.length - 3];
                eventId = pathSegments[pathSegments.length - 1];
            }
            text1.setText(getString(R.string.join_public_offtime_info));
            join(groupCode, eventId);
        }
        catch (Exception e) {
            text1.setText(getString(R.string.join_public_offtime_error));
        }
    }

    private void join(final String groupCode, final String eventId) {
        addTextLine(String.format("group %1$s\nevent %2$s", groupCode, eventId));
        DeepLinkActivity activity = this;

        Api.Groups.join(Api.getToken(), groupCode).enqueue(new Api.SuccessHandler<GroupsApi.JoinResponse>(this) {
            @Override
            public void onResponse(Call<GroupsApi.JoinResponse> call, Response<GroupsApi.JoinResponse> response) {
                // The super call keeps SuccessHandler's own response handling. On top of that, a
                // missing body prints an error line and shows the button, which opens the invite
                // screen without the group join.
                super.onResponse(call, response);
                if (response.body() == null) {
                    addTextLine(activity.getString(R.string.api_error, "groups.create."));
                    button.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GroupsApi.JoinResponse> call, Throwable t) {
                super.onFailure(call, t);
                addTextLine(activity.getString(R.string.api_error, "groups.create"));
                button.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(GroupsApi.JoinResponse response) {
                // Once the group is joined, goes straight on to the invite screen.
                addTextLine("group joined");
                joinEvent();
            }
        });
    }

    private void joinWithCode(String joinCode) {
        Api.Events.joinCode(Api.getToken(), joinCode).enqueue(new Api.SuccessHandler<EventsApi.JoinCodeResponse>(ctx) {
            @Override
            public void onResponse(Call<EventsApi.JoinCodeResponse> call, Response<EventsApi.JoinCodeResponse> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onSuccess(EventsApi.JoinCodeResponse results) {
                // This local hides the eventId field, which is not updated here.
                String eventId = results.event_id;
                Toast.makeText(DeepLinkActivity.this.ctx, "event id = " + eventId, Toast.LENGTH_SHORT).show();
                Api.Events.get(Api.getToken(), eventId).enqueue(new Api.SuccessHandler<EventsApi.GetResponse>(DeepLinkActivity.this.ctx) {
                    @Override
                    public void onSuccess(EventsApi.GetResponse results) {
                        Event event = results.event;
                        // An event with no campaign is shown as an invite dialog on this screen.
                        // One with a campaign clears the saved faces and opens that campaign's
                        // screen.
                        if (TextUtils.isEmpty(event.campaign)) {
                            DialogFragment fragment = EventInviteReceivedDialog.newInstance(event);
                            Util.showDialog(getSupportFragmentManager(), "inviteReceivedDlg", fragment, false);
                        }
                        else {
                            Util.clearSavedFaces(DeepLinkActivity.this.ctx);
                            Intent intent = CampaignActivity.getIntent(DeepLinkActivity.this.ctx, event.campaign);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<EventsApi.JoinCodeResponse> call, Throwable t) {
                super.onFailure(call, t);
                // The retry button appears only when the eventId field is set, and on the
                // join-code path init returns before assigning it.
                if (eventId != null) {
                    button.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Appends to text2, which starts with the raw link, putting a blank line before each new line.
     */
    private void addTextLine(String s) {
        text2.setText(text2.getText() + "\n\n" + s);
    }

    private void joinEvent() {
        // finish() only marks the activity to close, so the intent below is still built and
        // started.
        finish();
        Intent intent = InviteReceivedActivity.getIntent(ctx, eventId);
        startActivity(intent);
    }

}
