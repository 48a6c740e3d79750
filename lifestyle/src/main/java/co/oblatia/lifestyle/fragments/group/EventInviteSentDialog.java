/*
 * Shows a non-cancelable dialog after event invitations go out, and polls the server every 15
 * seconds for the event's member lists until the outcome is known. onCreateView picks a plain or
 * campaign layout, adds a pending-faces row for the invited contacts and starts the polling
 * runnable; init fills in the public invite code and, for campaign events, restyles title, text,
 * image and button from the campaign details. Each poll either starts the event once more than one
 * member has accepted, leaves the event and shows a rejection dialog when nobody is pending and
 * someone has left, or refreshes the faces and the email-invite count. The ctx field, captured in
 * onCreateView, is used by every click handler and network callback, so those must run after it.
 * Starting either schedules the selected profile for a future event or starts it immediately.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.FaceView;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment
public class EventInviteSentDialog extends DarkDialog {
    /**
     * Format pattern whose %1$s receives the event's public invite code; getInviteLink then wraps
     * the result in localized invite text.
     */
    private static final String PUBLIC_INVITE_URL = "http://app.invites.example/i/%1$s";
    @FragmentArg
    Event event;
    /**
     * Seeds the pending faces row; each successful poll replaces it with an empty list before
     * passing it to that row.
     */
    @FragmentArg
    ArrayList<Long> contactIds;
    /**
     * Invitees used by replaceTextForCampaign to fill the receiver-name placeholder; each poll
     * that refreshes the rows rebuilds it from the pending list.
     */
    @FragmentArg
    User[] users;
    /**
     * Total number invited; whatever remains after subtracting accepted, pending and left members
     * is shown as the count of email invitations.
     */
    @FragmentArg
    Integer eventGroupSize;
    @ViewById
    TextView publicInviteCode;
    @ViewById
    TextView emailInvites;
    @ViewById
    ImageView campaignImage;
    @ViewById
    Button startButton;
    @ViewById
    TextView title;
    @ViewById
    TextView text;
    FacesRowFragment acceptedFaces;
    FacesRowFragment pendingFaces;
    /**
     * Polling pair: runnable calls updateMembers and re-posts itself after 15 seconds, and
     * removeCallbacks in onDestroy, eventSuccess and eventFailure stops the loop.
     */
    private Handler handler;
    private Runnable runnable;
    Context ctx;

    /**
     * Passes every argument through the generated builder, which stores them as fragment arguments
     * and injects them into the annotated fields.
     */
    static EventInviteSentDialog newInstance(ArrayList<Long> contactIds, User[] users, Event event, int size) {
        return EventInviteSentDialog_.builder().contactIds(contactIds).users(users).event(event).eventGroupSize(size).build();
    }

    //
    // BUTTONS
    //
    @Click(R.id.publicInviteCode)
    void publicInviteCodeClicked() {
        // Does nothing when there is no event or the code fails Util.isSafeString; otherwise the
        // full localized invite text, not just the bare code, goes to the clipboard.
        if (event != null && Util.isSafeString(event.public_invite_code)) {
            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            String inviteLink = getInviteLink(event.public_invite_code);
            ClipData clip = ClipData.newPlainText("offtime invite code", inviteLink);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ctx, ctx.getString(R.string.join_public_offtime_copied), Toast.LENGTH_LONG).show();
        }
    }

    @Click(R.id.shareButton)
    void shareClicked() {
        // Same guard as copying: without a usable code there is nothing to share.
        if (event == null || !Util.isSafeString(event.public_invite_code)) {
            return;
        }

        String inviteLink = getInviteLink(event.public_invite_code);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Offtime Invitation");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, inviteLink);

        // A chooser lets the user pick the receiving app for the plain-text invite each time.
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.join_public_offtime_code_text)));
    }

    @Click
    void cancelButton() {
        // Cancelling dismisses the dialog and also leaves the event on the server.
        cancel();
    }

    @Click(R.id.startButton)
    void startButtonClicked() {
        // The start button and the start text both lead to the same startNow path.
        startNow();
    }

    @Click
    void startText() {
        startNow();
    }

    //
    // LIFECYCLE EVENTS
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Because the dialog is non-cancelable, back presses and outside taps do not close it; it
        // closes only through cancel, start, or a poll outcome.
        setCancelable(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ctx = getActivity();
        // The pending row starts from the contact ids passed in, before the server has reported
        // any members.
        pendingFaces = FacesRowFragment_.builder()
            .faceSize(FaceView.Size.SMALL)
            .contactIds(contactIds)
            .align(FacesRowFragment.Align.CENTER)
            .isEditable(false)
            .build();
        getChildFragmentManager().beginTransaction().add(R.id.pendingFacesContainer, pendingFaces).commitAllowingStateLoss();
        View view;
        // Events with a campaign get the campaign layout, which init later restyles; a null or
        // empty campaign uses the plain layout.
        if (TextUtils.isEmpty(event.campaign)) {
            view = inflater.inflate(R.layout.dlg_event_invite_sent, container, false);
        } else {
            view = inflater.inflate(R.layout.dlg_event_invite_sent_campaign, container, false);
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                updateMembers();
                handler.postDelayed(runnable, 15000);
            }
        };
        // The first poll runs as soon as the main looper reaches it, and the runnable re-posts
        // itself every 15000 ms after that.
        handler.post(runnable);
        return view;
    }

    @Background
    void updateMembers() {
        // The call is enqueued, so results arrive through the success handler rather than on this
        // background thread.
        Call<EventsApi.ListMembersResponse> call = Api.Events.listMembers(Api.getToken(), event.id);
        call.enqueue(new Api.SuccessHandler<EventsApi.ListMembersResponse>(ctx) {
            @Override
            public void onSuccess(EventsApi.ListMembersResponse response) {
                EventInviteSentDialog.this.contactIds = new ArrayList<Long>();
                int accepted = response.members.length;
                int pending = response.pending.length;
                int left = response.left.length;
                // For example, a group size of 6 with 1 member, 2 pending and 1 left gives 2 email
                // invitations; zero or a negative result hides the label.
                int emailInvitations = eventGroupSize - (accepted + pending + left);
                if (emailInvitations > 0) {
                    EventInviteSentDialog.this.emailInvites.setText(EventInviteSentDialog.this.ctx.getString(R.string.email_invites, emailInvitations));
                    EventInviteSentDialog.this.emailInvites.setVisibility(View.VISIBLE);
                } else {
                    EventInviteSentDialog.this.emailInvites.setVisibility(View.GONE);
                }
                // More than one accepted member ends polling and starts the event; no pending
                // members with at least one who left counts as failure; any other state refreshes
                // the faces and text.
                if (response.members.length > 1) {
                    eventSuccess();
                } else if (response.pending.length == 0 && response.left.length > 0) {
                    eventFailure();
                } else {
                    if (acceptedFaces != null) {
                        acceptedFaces.updateUsersAndContactIds(null, response.members, null, null);
                    }
                    if (pendingFaces != null) {
                        pendingFaces.updateUsersAndContactIds(response.pending, null, null, contactIds);
                        users = new User[response.pending.length + response.left.length];
                        for (int i = 0; i < response.pending.length; i++) {
                            users[i] = response.pending[i];
                        }
                        // Re-applies the receiver name, which only changes the text while the
                        // placeholder is still present.
                        replaceTextForCampaign();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop so no further updateMembers call is posted after the dialog is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @AfterViews
    void init() {
        // The label is filled only when the view exists in the inflated layout and the event has a
        // code.
        if (publicInviteCode != null && !TextUtils.isEmpty(event.public_invite_code)) {
            publicInviteCode.setText(ctx.getString(R.string.join_public_offtime_code) + ": " + event.public_invite_code);
        }

        if (!TextUtils.isEmpty(event.campaign)) {
            CampaignManager.getCampaignDetails(ctx, event.campaign, new CampaignManager.Listener() {
                @Override
                public void onDetailsRefreshed(Campaign c) {
                    // A missing campaign or context ends the callback without touching any views.
                    if (ctx == null || c == null) {
                        return;
                    }
                    Util.loadImageUrl(ctx, c.style.banner, campaignImage);
                    int textColor = CampaignManager.getColor(ctx, c.style.home_banner_text_color, R.color.black);
                    title.setTextColor(textColor);
                    text.setTextColor(textColor);
                    title.setText(c.lang.home_banner_title);
                    text.setText(c.lang.alert_waiting_text);
                    // Placeholder replacement has to follow these setText calls, because the
                    // campaign strings bring the placeholder back.
                    replaceTextForCampaign();
                    // A null default means no start-button color is configured, in which case the
                    // button and face rows keep their current colors.
                    Integer startButtonColor = CampaignManager.getColor(ctx, c.style.choose_time_start_button_color, null);
                    if (startButtonColor != null) {
                        startButton.setBackgroundColor(startButtonColor);
                        if (acceptedFaces != null) {
                            acceptedFaces.setAllColors(startButtonColor);
                            acceptedFaces.refresh();
                        }
                        if (pendingFaces != null) {
                            pendingFaces.setAllColors(startButtonColor);
                            pendingFaces.refresh();
                        }

                    }
                }
            });
        }
    }

    //
    // HELPER METHODS
    //
    private String getInviteLink(String code) {
        // The code is inserted into the URL pattern, and the resulting link is embedded in the
        // localized invite sentence.
        String shareLink = String.format(PUBLIC_INVITE_URL, code);
        String inviteText = ctx.getString(R.string.join_public_offtime_invite_text, shareLink);
        return inviteText;
    }

    private void replaceTextForCampaign() {
        // Only campaign events use the placeholder, and without an invitee list there is no name
        // to insert.
        if (TextUtils.isEmpty(event.campaign) || users == null) {
            return;
        }
        // No invitees removes the placeholder, one invitee inserts their full name, and two or
        // more leave the text unchanged.
        if (users.length == 0) {
            title.setText(title.getText().toString().replace("%invite_receivername", ""));
            text.setText(text.getText().toString().replace("%invite_receivername", ""));
        } else if (users.length == 1) {
            String inviteeName = users[0].getFullName();
            title.setText(title.getText().toString().replace("%invite_receivername", inviteeName));
            text.setText(text.getText().toString().replace("%invite_receivername", inviteeName));
        }
    }

    private void cancel() {
        // The dialog is dismissed first; the leave request continues on its own and, on success,
        // toasts the server's message.
        dismiss();
        Call<EventsApi.LeaveResponse> call = Api.Events.leave(Api.getToken(), event.id);
        call.enqueue(new Api.SuccessHandler<EventsApi.LeaveResponse>(ctx) {
            @Override
            public void onSuccess(EventsApi.LeaveResponse response) {
                Toast.makeText(ctx, response.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startNow() {
        dismiss();
        Profile profile = ProfileProvider.getInstance().getSelectedProfile();
        // Event times are in seconds and are converted to milliseconds to compare with the clock.
        long start = event.start * 1000L;
        long end = event.end * 1000L;
        long now = (new Date()).getTime();
        // Anything more than a minute ahead counts as future: a start 90 s from now is scheduled,
        // while one 30 s away or already past starts immediately.
        if (start - now > 60000) {
            // The event is in the future
            ScheduledEvent scheduledEvent = ScheduledEvent.inviterSchedule(profile, start, end, event);
            ProfileScheduler.getInstance(ctx).schedule(scheduledEvent);
        } else {
            // Event is ongoing
            Uri uri = Uri.parse("inviter:"+ start + "/" + end + "/" + "event-" + event.id);
            ProfileManager.getInstance().startProfile(profile, start, end, uri, false, event);
        }
    }

    private void eventSuccess() {
        // Polling stops before starting, so a later tick cannot reach startNow a second time.
        handler.removeCallbacks(runnable);
        startNow();
    }

    private void eventFailure() {
        // Polling stops first so no further poll can repeat the leave request or reopen a dialog.
        handler.removeCallbacks(runnable);
        // Terminate this participation
        Call<EventsApi.LeaveResponse> call = Api.Events.leave(Api.getToken(), event.id);
        call.enqueue(new Api.SuccessHandler<EventsApi.LeaveResponse>(ctx) {
            @Override
            public void onSuccess(EventsApi.LeaveResponse response) {
            }
        });
        dismiss();
        // The rejection dialog needs an AppCompatActivity's support fragment manager; with any
        // other context it is not shown.
        if (ctx != null && ctx instanceof AppCompatActivity) {
            DialogFragment failedFragment = EventInviteRejectedDialog.newInstance(event);
            Util.showDialog(((AppCompatActivity) ctx).getSupportFragmentManager(), "rejectedFragment", failedFragment, false);
        }
    }
}
