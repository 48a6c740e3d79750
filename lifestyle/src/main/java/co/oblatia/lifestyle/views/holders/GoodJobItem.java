/*
 * Builds an event-log row that congratulates the user after an offtime. It shows the time just
 * taken, the running total and a share button, and, when a shared event is attached, who stayed,
 * who left and a repeat button. initializeView reads widgets from the inflated row and fills them
 * in step by step. Two asynchronous callbacks, the members list and, for campaign events, the
 * campaign details, later update the same captured views. Campaign events get neutral default
 * colors first, so any style value the campaign leaves null keeps those defaults.
 */
package co.oblatia.lifestyle.views.holders;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.activities.group.CampaignActivity;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.other.share.SimpleShare;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.FacesRowFragment;
import co.oblatia.lifestyle.fragments.group.FacesRowFragment_;
import co.oblatia.lifestyle.views.FaceView;
import co.oblatia.lifestyle.views.UserView;
import co.oblatia.lifestyle.views.UserView_;

import java.util.Arrays;
import java.util.Comparator;

public class GoodJobItem extends EventLogItem {
    /**
     * Kept as an activity rather than a plain Context because the row needs its support fragment
     * manager, finish() and startActivity().
     */
    private final AppCompatActivity ctx;
    /**
     * Both durations are formatted with Util.formatTimeUnit at precision 2; a value of zero or
     * less hides its line instead of printing it.
     */
    private long offtimeTaken, totalOfftime;
    /**
     * May be null; only a non-null event turns on the shared-event section, the members request
     * and the repeat button wiring.
     */
    private Event event;

    /**
     * Calls the context-only super constructor, so no BaseEvent goes to the parent; the Event is
     * kept only in this class.
     */
    public GoodJobItem(AppCompatActivity ctx, long offtimeTaken, long totalOfftime, Event event) {
        super(ctx);
        this.ctx = ctx;
        this.offtimeTaken = offtimeTaken;
        this.totalOfftime = totalOfftime;
        this.event = event;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.li_event_goodjob;
    }

    @Override
    public void initializeView() {


        final TextView titleView = (TextView) this.row.findViewById(R.id.title);
        final String title = this.ctx.getString(R.string.event_offtime_title);
        titleView.setText(title);

        final TextView textView1 = (TextView) this.row.findViewById(R.id.text1);
        final String text1 = Util.formatTimeUnit(ctx, this.offtimeTaken, 2) + " " + ctx.getString(R.string.offtime);
        textView1.setText(text1);
        // The line is hidden rather than shown with a zero duration.
        if (this.offtimeTaken <= 0) {
            textView1.setVisibility(View.GONE);
        }

        final TextView textView2 = (TextView) this.row.findViewById(R.id.text2);
        final String text2 = this.ctx.getString(R.string.event_offtime_total, Util.formatTimeUnit(ctx, this.totalOfftime, 2));
        textView2.setText(text2);
        if (this.totalOfftime <= 0) {
            textView2.setVisibility(View.GONE);
        }

        // shareText takes the place of the share icon while a share is being prepared.
        final TextView shareText = (TextView) this.row.findViewById(R.id.shareText);

        // Share button
        final ImageView shareView = (ImageView) this.row.findViewById(R.id.share);
        // Darkens the icon on press with a translucent black SRC_ATOP filter and removes it on
        // release or cancel, giving press feedback on a plain ImageView.
        shareView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the click listener below still
                // receives the tap.
                return false;
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsFactory.getAnalytics().customEvent("share", "good-job", null);
                // Swapping the icon for shareText before the share means the row handed to
                // SimpleShare shows the text, not the button; both are restored once the share
                // call returns.
                shareText.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.GONE);
                // The 200 ms delay gives the visibility change a layout and draw pass before the
                // row is shared.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleShare.shareView(ctx, GoodJobItem.this.row);
                        shareText.setVisibility(View.GONE);
                        shareView.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        });

        // Users who have stayed -- show their names
        if (this.event != null) {

            // Only when an event was passed in is the shared section made visible here; otherwise
            // it keeps its state from the layout.
            this.row.findViewById(R.id.sharedOfftimeEvent).setVisibility(View.VISIBLE);

            final TextView facesText = (TextView) this.row.findViewById(R.id.facesText);
            final View top = this.row.findViewById(R.id.top);

            // Members are fetched asynchronously with the current token, so the views below are
            // filled from the callback, possibly after the row is already on screen.
            Api.Events.listMembers(Api.getToken(), this.event.id).enqueue(new Api.SuccessHandler<EventsApi.ListMembersResponse>(this.ctx) {
                @Override
                public void onSuccess(EventsApi.ListMembersResponse response) {
                    if (GoodJobItem.this.ctx == null) {
                        return;
                    }
                    final View otherUsers = GoodJobItem.this.row.findViewById(R.id.otherUsers);
                    // A null or empty member array hides the stayed-users block, so neither the
                    // names nor the faces row is built.
                    if (response.members == null || response.members.length == 0) {
                        otherUsers.setVisibility(View.GONE);
                    } else {
                        otherUsers.setVisibility(View.VISIBLE);
                        StringBuilder sb = new StringBuilder();
                        // Joins full names with a comma and a space; three members A, B and C give
                        // "A, B, C", which becomes the argument of users_that_stayed.
                        for (int i = 0; i < response.members.length; i++) {
                            if (i > 0)
                                sb.append(", ");
                            sb.append(response.members[i].getFullName());
                        }
                        facesText.setText(GoodJobItem.this.ctx.getString(R.string.users_that_stayed, sb.toString()));

                        // Faces are small, centered and read-only, built from the same members
                        // array used for the names.
                        final FacesRowFragment facesRow = FacesRowFragment_.builder()
                                .faceSize(FaceView.Size.SMALL)
                                .usersNeutral(response.members)
                                .align(FacesRowFragment.Align.CENTER)
                                .isEditable(false)
                                .build();
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // activity has already saved its state when this network callback arrives,
                        // where a plain commit would throw.
                        GoodJobItem.this.ctx.getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.facesContainer, facesRow)
                                .commitAllowingStateLoss();
                    }

                    final ViewGroup leftUsers = (ViewGroup) GoodJobItem.this.row.findViewById(R.id.leftUsers);
                    // Users who left are listed in their own block, which is hidden when the array
                    // is null or empty.
                    if (response.left == null || response.left.length == 0) {
                        leftUsers.setVisibility(View.GONE);
                    } else {
                        leftUsers.setVisibility(View.VISIBLE);
                        final ViewGroup leftUsersList = (ViewGroup) GoodJobItem.this.row.findViewById(R.id.leftUsersList);
                        // Clearing first keeps the list from piling up children if it is filled
                        // again.
                        leftUsersList.removeAllViews();

                        // Sort
                        Arrays.sort(response.left, new Comparator<EventsApi.ListMembersResponse.LeftUser>() {
                            @Override
                            public int compare(EventsApi.ListMembersResponse.LeftUser lhs, EventsApi.ListMembersResponse.LeftUser rhs) {
                                // Orders by time_in_event descending using comparisons rather than
                                // subtraction; times 45, 1200 and 300 end up as 1200, 300, 45.
                                return lhs.time_in_event > rhs.time_in_event ? -1 : (lhs.time_in_event < rhs.time_in_event) ? 1 : 0;
                            }
                        });

                        // Fetched once outside the loop: the singular plural form, which is used
                        // as a format string and filled with "< 1" below.
                        final String minuteString = GoodJobItem.this.ctx.getResources().getQuantityString(R.plurals.minutes, 1);
                        for (int i = 0; i < response.left.length; i++) {
                            final User user = response.left[i].user;
                            long secondsInEvent = response.left[i].time_in_event;
                            // Stays under 60 s print as "< 1"; longer ones go through
                            // formatTimeUnit.
                            String timeString;
                            if (secondsInEvent < 60) {
                                timeString = String.format(minuteString, "< 1");
                            } else {
                                // For example, 45 s gives the "< 1" form, while 90 s goes to
                                // formatTimeUnit at the same precision 2 used for the offtime
                                // lines.
                                timeString = Util.formatTimeUnit(GoodJobItem.this.ctx, secondsInEvent, 2);
                            }
                            // Each left user gets a new UserView built with a null attribute set
                            // and initialised with the user and their formatted stay.
                            final UserView child = UserView_.build(GoodJobItem.this.ctx, null);
                            child.init(user, timeString);
                            leftUsersList.addView(child);
                        }
                    }
                }
            });

            final Button repeatButton = (Button) this.row.findViewById(R.id.repeatButton);
            // An event with no campaign repeats a plain offtime from MainActivity; otherwise the
            // repeat leads back to the campaign and the row is restyled.
            if (TextUtils.isEmpty(this.event.campaign)) {
                // Default repeat button click listener
                repeatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current activity is finished before the next one starts, so this
                        // results screen is not left on the back stack.
                        GoodJobItem.this.ctx.finish();
                        final Intent intent = MainActivity.getIntentForOfftime(GoodJobItem.this.ctx);
                        GoodJobItem.this.ctx.startActivity(intent);
                    }
                });
            } else {
                // Set repeat button click listener
                repeatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodJobItem.this.ctx.finish();
                        // Saved faces are cleared before the campaign screen opens; the
                        // plain-offtime path leaves them as they are.
                        Util.clearSavedFaces(GoodJobItem.this.ctx);
                        final Intent intent = CampaignActivity.getIntent(GoodJobItem.this.ctx, GoodJobItem.this.event.campaign);
                        GoodJobItem.this.ctx.startActivity(intent);
                    }
                });

                // White background and black text are applied now, before the campaign details
                // arrive, so any color the campaign does not provide keeps this look.
                top.setBackgroundColor(ContextCompat.getColor(ctx, R.color.white));

                // Set default colors
                final int textColor = ContextCompat.getColor(ctx, R.color.black);
                titleView.setTextColor(textColor);
                textView1.setTextColor(textColor);
                textView2.setTextColor(textColor);
                shareView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent));
                shareView.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_action_share));
                shareView.setColorFilter(textColor);
                final ImageView flag = (ImageView) this.row.findViewById(R.id.flag);
                flag.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent));
                flag.setColorFilter(textColor);


                // Campaign styling is applied from this listener using the views found above; each
                // getColor call gets null as its fallback, so an absent color leaves the default
                // untouched.
                CampaignManager.getCampaignDetails(ctx, this.event.campaign, new CampaignManager.Listener() {
                    @Override
                    public void onDetailsRefreshed(Campaign campaign) {
                        // Repeat button color
                        final Integer buttonColor = CampaignManager.getColor(GoodJobItem.this.ctx, campaign.style.choose_time_start_button_color, null);
                        if (buttonColor != null) {
                            repeatButton.setBackgroundColor(buttonColor);
                        }

                        // Background color
                        final Integer bgColor = CampaignManager.getColor(GoodJobItem.this.ctx, campaign.style.offtime_completed_background_color, null);
                        if (bgColor != null) {
                            top.setBackgroundColor(bgColor);
                            // otherUsers is looked up again and null-checked so that the campaign
                            // background also covers the stayed-users block.
                            final View otherUsers = GoodJobItem.this.row.findViewById(R.id.otherUsers);
                            if (otherUsers != null) {
                                otherUsers.setBackgroundColor(bgColor);
                            }
                        }

                        // Text color
                        final Integer textColor = CampaignManager.getColor(GoodJobItem.this.ctx, campaign.style.offtime_completed_text_color, null);
                        if (textColor != null) {
                            titleView.setTextColor(textColor);
                            textView1.setTextColor(textColor);
                            textView2.setTextColor(textColor);
                            // The share icon and flag take the same text color so they stay
                            // legible on the campaign background.
                            shareView.setColorFilter(textColor);
                            flag.setColorFilter(textColor);
                        }

                        // Banner image
                        final ImageView campaignImage = (ImageView) GoodJobItem.this.row.findViewById(R.id.campaignImage);
                        // In this callback the banner is shown and darkened with a grey MULTIPLY
                        // filter, whichever style colors were set.
                        campaignImage.setVisibility(View.VISIBLE);
                        Util.loadImageUrl(GoodJobItem.this.ctx, campaign.style.banner, campaignImage);
                        final int color = ContextCompat.getColor(GoodJobItem.this.ctx, R.color.grey);
                        campaignImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);


                        // Repeat button text - Override default if campaign provides own
                        if (!TextUtils.isEmpty(campaign.lang.offtime_completed_button_text)) {
                            repeatButton.setText(campaign.lang.offtime_completed_button_text);
                        }
                    }
                });
            }
        }
    }
}
