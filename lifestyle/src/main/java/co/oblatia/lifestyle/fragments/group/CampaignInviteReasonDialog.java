/*
 * Asks for a reason and a location for a campaign invite, then passes them with the start and end
 * times to the target fragment, which must implement Listener. On open it loads the campaign
 * details. If the campaign defines neither an alert title nor an alert placeholder, the dialog
 * answers at once with a null reason and location and closes. Otherwise it fills in the title, the
 * hints and the button color from the campaign.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.models.Campaign;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dlg_campaign_invite_reason)
public class CampaignInviteReasonDialog extends DarkDialog {

    static final String TAG = "CampaignInviteReasonDialog";

    @ViewById
    EditText reason;

    @ViewById
    EditText location;

    @ViewById
    TextView title;

    @ViewById
    Button okButton;

    /**
     * campaignId, startTime and endTime are set through the generated builder in newInstance and
     * read back as fragment arguments.
     */
    @FragmentArg
    String campaignId;

    @FragmentArg
    Long startTime;

    @FragmentArg
    Long endTime;

    public static CampaignInviteReasonDialog newInstance(String campaignId, long startTime, long endTime) {
        return new CampaignInviteReasonDialog_.FragmentBuilder_()
                .campaignId(campaignId)
                .startTime(startTime)
                .endTime(endTime)
                .build();
    }

    @Click(R.id.alert_dialog_action)
    void okButtonClicked() {
        Context ctx = getActivity();

        String reasonStr = reason.getText().toString();
        String locationStr = location.getText().toString();
        // Cast to Listener, so the caller must have set a target fragment that implements it;
        // otherwise this throws.
        Listener listener = (Listener) getTargetFragment();

        // Empty fields arrive as empty strings, not null; null values come only from the skip path
        // in init.
        listener.onReasonResult(reasonStr, locationStr, startTime, endTime);

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);
    }

    @AfterViews
    void init() {

        final Context ctx = getActivity();

        // Style components using the campaign info
        CampaignManager.getCampaignDetails(ctx, campaignId, new CampaignManager.Listener() {
            @Override public void onDetailsRefreshed(final Campaign campaign) {
                // ctx was captured before the asynchronous load, so a null Activity at open time
                // stops the callback here.
                if (ctx == null) {
                    return;
                }
                // The negated OR skips the prompt only when both alert_title and alert_placeholder
                // are empty. For example, an empty title with a non-empty placeholder still shows
                // the dialog.
                if (campaign == null || campaign.lang == null
                        || !(!TextUtils.isEmpty(campaign.lang.alert_title) || !TextUtils.isEmpty(campaign.lang.alert_placeholder))) {
                    // no reason should be asked! return as if we'd clicked ok.  
                    Listener listener = (Listener) getTargetFragment();
                    listener.onReasonResult(null, null, startTime, endTime);
                    dismiss();
                } else {
                    if (campaign != null) {
                        title.setText(campaign.lang.alert_title);
                        reason.setHint(campaign.lang.alert_placeholder);
                        location.setHint(campaign.lang.place_placeholder_text);
                        // A null result from getColor keeps the layout's own button color.
                        Integer c = CampaignManager.getColor(ctx, campaign.style.choose_time_start_button_color, null);
                        if (c != null) {
                            okButton.setBackgroundColor(c);
                        }
                    }
                }
            }
        });
    }

    public interface Listener {
        /**
         * Called with the reason given
         */
        void onReasonResult(String reason, String location, long startTime, long endTime);
    }
}
