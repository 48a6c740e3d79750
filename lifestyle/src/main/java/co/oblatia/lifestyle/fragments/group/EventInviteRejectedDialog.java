/*
 * Shows a non-cancelable notice about an event with a centred row of faces. For campaign events
 * the title, text and button colour come from campaign details fetched asynchronously; plain
 * events keep the layout's text. Either button dismisses, clears saved faces and opens the main
 * screen or the campaign screen.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.activities.group.CampaignActivity;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dlg_event_invite_rejected)
public class EventInviteRejectedDialog extends DarkDialog {
    @FragmentArg Event event;
    Context ctx;

    @ViewById TextView title, text;
    @ViewById Button okButton;

    /**
     * Package-private, so only classes in this package build the dialog.
     */
    static EventInviteRejectedDialog newInstance(Event event) {
        return EventInviteRejectedDialog_.builder()
                .event(event)
                .build();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @AfterViews void init() {
        ctx = getActivity();

        // The faces row is read-only and is added to the container each time the views are set up.
        final FacesRowFragment faces = FacesRowFragment_.builder()
                .align(FacesRowFragment.Align.CENTER)
                .isEditable(false)
                .build();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.facesContainer, faces)
                .commitAllowingStateLoss();

        if (!TextUtils.isEmpty(event.campaign)) {
            CampaignManager.getCampaignDetails(ctx, event.campaign, new CampaignManager.Listener() {
                @Override
                public void onDetailsRefreshed(Campaign c) {
                    if (ctx != null && c != null) {
                        title.setText(c.lang.alert_cancel_title);
                        text.setText(c.lang.alert_cancel_text);

                        // null is passed as the fallback, so button and faces keep their colours
                        // unless a colour comes back.
                        Integer color = CampaignManager.getColor(ctx, c.style.choose_time_start_button_color, null);
                        if (color != null) {
                            okButton.setBackgroundColor(color);
                            faces.setColor(color);
                            // Refresh follows setColor so the faces are redrawn in the campaign
                            // colour.
                            faces.refresh();
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancel behaves exactly like OK.
     */
    @Click void cancelButton() {
        okButtonClicked();
    }

    @Click(R.id.okButton) void okButtonClicked() {
        dismiss();
        Util.clearSavedFaces(ctx);
        // Events without a campaign return to the main screen's offtime view; campaign events open
        // that campaign's screen.
        if (TextUtils.isEmpty(event.campaign)) {
            Util.clearSavedFaces(ctx);
            Intent intent = MainActivity.getIntentForOfftime(ctx);
            startActivity(intent);
        } else {
            Util.clearSavedFaces(ctx);
            Intent intent = CampaignActivity.getIntent(ctx, event.campaign);
            startActivity(intent);
        }
    }
}
