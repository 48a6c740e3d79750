/*
 * Shows a non-cancelable dialog for a received event invite. It uses a plain layout with a row of
 * invitee faces when the event has no campaign, and a campaign layout styled from campaign details
 * that arrive asynchronously. onCreateView picks the layout and starts a handler loop that
 * refreshes invitees every 15 seconds until onDestroy removes it; init then fills inviter, times,
 * duration and the profile spinner, whose choice is pushed to ProfileProvider. Accepting joins the
 * event and then schedules or starts the selected profile; declining dismisses and leaves; both
 * report to the optional Listener.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.util.FontType;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.FaceView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The annotation processor generates the EventInviteReceivedDialog_ subclass, whose builder
 * newInstance uses and which binds the views and click handlers below.
 */
@EFragment
public class EventInviteReceivedDialog extends DarkDialog {
    @ViewById(R.id.startTime) TextView startTimeView;
    @ViewById(R.id.endTime) TextView endTimeView;
    @ViewById(R.id.duration) TextView durationView;
    @ViewById(R.id.now) ImageView nowView;

    //group event (campaign) stuff
    @ViewById FaceView inviterFace;
    /**
     * Views without an explicit id are bound to the view whose id matches the field name.
     */
    @ViewById TextView inviterName, eventTitle, eventDescription, customMessage;
    @ViewById Button startButton;
    @ViewById ImageView campaignImage;
    @ViewById View invitedSection;
    @ViewById protected Spinner spinner;

    @ViewById TextView customLocation;

    /**
     * Only created for non-campaign events; it stays null in campaign mode, which updateUsers
     * checks.
     */
    FacesRowFragment facesRow;

    /**
     * Set through the generated builder as a fragment argument; an empty campaign on it selects
     * the plain invite mode everywhere below.
     */
    @FragmentArg Event event;

    /**
     * Assigned in init from the host activity; callbacks test it for null before touching views.
     */
    Context ctx;

    /**
     * showInvited is true only in plain mode and gates member polling; inviterIsBlocked starts
     * false and changes only after a block or unblock request succeeds.
     */
    boolean showInvited, inviterIsBlocked;
    Listener listener;

    /**
     * Id of the profile last applied from the spinner, compared on each selection so an unchanged
     * pick is not reapplied.
     */
    private long profileId;

    public static EventInviteReceivedDialog newInstance(Event event) {
        return EventInviteReceivedDialog_.builder()
                .event(event)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (TextUtils.isEmpty(event.campaign)) {
            view = inflater.inflate(R.layout.dlg_event_invite_received, container, false);
            showInvited = true;
            // The existing child fragment is looked up first, so a recreated view reuses the faces
            // row instead of adding a second one.
            facesRow = (FacesRowFragment) getChildFragmentManager().findFragmentById(R.id.inviteeFacesContainer);
            if (facesRow == null) {
                facesRow = FacesRowFragment_.builder()
                        .faceSize(FaceView.Size.SMALL)
                        .align(FacesRowFragment.Align.CENTER)
                        .isEditable(false)
                        .build();
                // commitAllowingStateLoss lets the add go through even if the host state was
                // already saved.
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.inviteeFacesContainer, facesRow)
                        .commitAllowingStateLoss();
            }

        } else {
            view = inflater.inflate(R.layout.dlg_event_invite_received_campaign, container, false);
            showInvited = false;
        }

        // The runnable reposts itself 15 seconds after each run, and the first run is posted at
        // once; handler and runnable must be set here because onDestroy removes the callbacks.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                updateUsers();
                handler.postDelayed(runnable, 15 * 1000);
            }
        };
        handler.post(runnable);

        return view;
    }

    /**
     * Fetches the event's pending and current members and hands both lists to the faces row; does
     * nothing in campaign mode.
     */
    void updateUsers() {
        if (showInvited && facesRow != null) {
            Api.Events.listMembers(Api.getToken(), event.id)
                    .enqueue(new Api.SuccessHandler<EventsApi.ListMembersResponse>(ctx) {
                        @Override
                        public void onSuccess(EventsApi.ListMembersResponse response) {
                            facesRow.updateUsers(response.pending, response.members, null);
                        }
                    });
        }
    }

    private Handler handler;
    private Runnable runnable;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and outside touches cannot close the dialog, so it ends only through accept
        // or decline.
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop so no member requests are sent after the fragment is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @AfterViews
    public void init() {
        // Runs after the views are bound, so every view field is usable here.
        ctx = getActivity();
        // The inviter is looked up only when the event names an admin; a user without a picture is
        // shown by initials.
        if (!TextUtils.isEmpty(event.admin)) {
            Api.Users.get(event.admin).enqueue(new Api.SuccessHandler<UsersApi.GetResponse>(ctx) {
                @Override
                public void onSuccess(UsersApi.GetResponse response) {
                    inviterName.setText(response.user.getFullName());
                    if (TextUtils.isEmpty(response.user.picture)) {
                        inviterFace.setInitials(response.user.getInitials());
                    } else {
                        inviterFace.setImage(ctx, response.user.picture);
                    }
                }
            });
        }
        DateFormat format = android.text.format.DateFormat.getTimeFormat(ctx);
        // Event times are in seconds and are converted to milliseconds to compare with the clock
        // and to format.
        long start = event.start * 1000l;
        long end = event.end * 1000l;

        String hoursStr = getResources().getString(R.string.knob_hours);
        String minutesStr = getResources().getString(R.string.knob_minutes);

        long now = new Date().getTime();
        final String startTime = format.format(start);
        String endTime = format.format(end);
        // Measured from the later of now and start, so an event already under way shows its
        // remaining time. Example: start passed, now 10:00, end 11:30 gives 5400 s, hours 1,
        // minutes 90 % 60 = 30, so "(1 h 30 min)" with the resource words; 45 minutes gives "(45
        // min)", and 5 minutes pads to "05".
        long durationSeconds = (end - Math.max(now, start)) / 1000;

        long minutes = (durationSeconds / 60) % 60;
        long hours = durationSeconds / 3600;
        String durationHours = (hours != 0) ? "" + hours + " " + hoursStr + " " : "";
        final String durationTime = String.format("(%s%02d %s)", durationHours, minutes, minutesStr);

        if (TextUtils.isEmpty(event.campaign)) {
            // Name and description keep the layout text when the event leaves them empty.
            if (!TextUtils.isEmpty(event.name)) {
                eventTitle.setText(event.name);
            }
            if (!TextUtils.isEmpty(event.description)) {
                eventDescription.setText(event.description);
            }
            // A start time already reached shows the now icon instead of the start time.
            if (start <= now) {
                nowView.setVisibility(View.VISIBLE);
                startTimeView.setVisibility(View.GONE);
            } else {
                nowView.setVisibility(View.GONE);
                startTimeView.setVisibility(View.VISIBLE);
                startTimeView.setText(startTime);
            }
            endTimeView.setText(endTime);
            durationView.setText(durationTime);
        } else {
            // In campaign mode every text and colour is applied inside this callback, once the
            // details arrive.
            CampaignManager.getCampaignDetails(ctx, event.campaign, new CampaignManager.Listener() {
                @Override
                public void onDetailsRefreshed(final Campaign campaign) {
                    if (ctx != null && campaign != null) {
                        Util.loadImageUrl(ctx, campaign.style.banner, campaignImage);
                        // Text colours
                        int textColour = CampaignManager.getColor(ctx, campaign.style.home_banner_text_color, R.color.black);

                        eventTitle.setTextColor(textColour);
                        eventDescription.setTextColor(textColour);
                        inviterName.setTextColor(textColour);
                        customMessage.setTextColor(textColour);
                        customLocation.setTextColor(textColour);

                        eventTitle.setText(campaign.lang.home_banner_title);
                        eventDescription.setText(campaign.lang.alert_join_text);

                        if (TextUtils.isEmpty(event.invite_message_text)) {
                            customMessage.setVisibility(View.GONE);
                        } else {
                            customMessage.setVisibility(View.VISIBLE);
                            customMessage.setText(event.invite_message_text);
                        }

                        if (TextUtils.isEmpty(event.location)) {
                            customLocation.setVisibility(View.GONE);
                        } else {
                            customLocation.setVisibility(View.VISIBLE);
                            customLocation.setText(event.location);
                        }

                        // null is passed as the fallback, so the button and inviter face keep
                        // their own colours unless a colour comes back.
                        Integer color = CampaignManager.getColor(ctx, campaign.style.choose_time_start_button_color, null);
                        if (color != null) {
                            startButton.setBackgroundColor(color);
                            inviterFace.setColor(color);
                        }

                        // The description just set from alert_join_text is scanned for
                        // placeholders: the sender name one is removed, and start time and
                        // duration take the values computed above, which is why those are final.
                        String description = eventDescription.getText().toString();
                        description = description.replace("%invite_sendername", "");
                        description = description.replace("%invite_starttime", startTime);
                        description = description.replace("%invite_offtimeduration", durationTime);
                        eventDescription.setText(description);

                    }
                }
            });
        }

        // Setup profile spinner
        ProfileProvider pp = ProfileProvider.getInstance();

        // A copy in provider order; spinner positions follow this order, and spinnerItemClicked
        // rebuilds the same list to map a position back to a profile.
        List<Profile> profiles = new ArrayList<>(pp.getProfiles());
        List<String> profileNames = new ArrayList<>();

        for (Profile item: profiles) {
            profileNames.add(item.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.profile_spinner_item, profileNames);
        adapter.setDropDownViewResource(R.layout.profile_spinner_item_dropdown);

        spinner.setAdapter(adapter);
        FontType.replaceFont(spinner);

        Profile selected = pp.getSelectedProfile();
        int position = profiles.indexOf(selected);
        spinner.setSelection(position);
        // Seeding profileId with the current profile means the spinner's initial selection is not
        // treated as a change.
        profileId = selected.getId();
    }

    @Click void cancelButton() {
        decline();
    }

    @Click(R.id.startButton) void startButtonClicked() {
        accept();
    }

    /**
     * A long press toggles the block on the event admin; the local flag and face colour change
     * only after the server reports success.
     */
    @LongClick(R.id.inviteeProfile) void toggleBlockUser() {
        if (inviterIsBlocked) {
            Api.Users.unblock(Api.getToken(), event.admin)
                    .enqueue(new Api.SuccessHandler<UsersApi.UnblockResponse>(ctx) {
                        @Override
                        public void onSuccess(UsersApi.UnblockResponse response) {
                            if (ctx != null) {
                                Toast.makeText(ctx, response.message, Toast.LENGTH_SHORT).show();
                                inviterIsBlocked = false;
                                inviterFace.setColor(ContextCompat.getColor(ctx, R.color.grey_dark));
                            }
                        }
                    });
        } else {
            Api.Users.block(Api.getToken(), event.admin)
                    .enqueue(new Api.SuccessHandler<UsersApi.BlockResponse>(ctx) {
                        @Override
                        public void onSuccess(UsersApi.BlockResponse response) {
                            if (ctx != null) {
                                Toast.makeText(ctx, response.message, Toast.LENGTH_SHORT).show();
                                inviterIsBlocked = true;
                                inviterFace.setColor(ContextCompat.getColor(ctx, R.color.black));
                            }
                        }
                    });
        }
    }

    @ItemSelect(R.id.spinner) protected void spinnerItemClicked(boolean selected, int pos) {
        List<Profile> profiles = new ArrayList<>(ProfileProvider.getInstance().getProfiles());
        // Assumes the provider still lists profiles in the order the adapter was built with.
        Profile profile = profiles.get(pos);

        boolean changed = (profile.getId() != profileId);

        if (changed) {
            ProfileProvider.getInstance().selectProfile(profile);
            profileId = profile.getId();
        }
    }

    /**
     * The dialog stays open until the join succeeds, so a failed join leaves the user able to
     * retry.
     */
    private void accept() {
        Call<EventsApi.JoinResponse> call = Api.Events.join(Api.getToken(), event.id);
        call.enqueue(new Api.SuccessHandler<EventsApi.JoinResponse>(ctx) {
            @Override
            public void onResponse(Call<EventsApi.JoinResponse> call, Response<EventsApi.JoinResponse> response) {
                super.onResponse(call, response);
                // A null body means a non-success response, shown with its error body.
                if (response.body() == null && ctx != null) {
                    Toast.makeText(ctx, ctx.getString(R.string.api_error, "events.join." + response.errorBody()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(EventsApi.JoinResponse response) {
                Toast.makeText(ctx, response.message, Toast.LENGTH_SHORT).show();
                // Dismissed before scheduling; ctx is still held, so the scheduler and listener
                // can still be reached.
                dismiss();

                Profile profile = ProfileProvider.getInstance().getSelectedProfile();
                long start = event.start * 1000l;
                long end = event.end * 1000l;
                long now = new Date().getTime();

                // Schedule the profile if the event starts more than two minutes from now, otherwise start it right away
                if (start - now > 2 * 60 * 1000) {
                    ScheduledEvent scheduledEvent = ScheduledEvent.inviterSchedule(profile, start, end, event);
                    ProfileScheduler.getInstance(ctx).schedule(scheduledEvent);
                } else {
                    // The uri encodes start and end milliseconds under the invitee scheme and is
                    // passed to startProfile as its alarm.
                    Uri alarm = Uri.parse("invitee:" + start + "/" + end);
                    ProfileManager.getInstance().startProfile(profile, start, end, alarm, false, event);
                }
                if (listener != null) {
                    // The listener hears true only after a successful join.
                    listener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Call<EventsApi.JoinResponse> call, Throwable t) {
                super.onFailure(call, t);
                // Covers transport failures, where no response arrived.
                Toast.makeText(ctx,  ctx.getString(R.string.api_error, "events.join"), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dismisses and reports false to the listener immediately, without waiting for the leave
     * request; its result only appears as a toast.
     */
    private void decline() {
        dismiss();
        Call<EventsApi.LeaveResponse> call = Api.Events.leave(Api.getToken(), event.id);
        call.enqueue(new Api.SuccessHandler<EventsApi.LeaveResponse>(ctx) {
            @Override
            public void onSuccess(EventsApi.LeaveResponse response) {
                Toast.makeText(ctx, response.message, Toast.LENGTH_SHORT).show();
            }
        });

        if (listener != null) {
            listener.onResponse(false);
        }
    }

    public void setListener(Listener l) {
        listener = l;
    }

    /**
     * Told whether the user accepted; set through setListener, and may stay unset.
     */
    public interface Listener {
        void onResponse(boolean accepted);
    }
}
