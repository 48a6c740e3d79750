/*
 * Shows the time-choosing screen for one campaign. The campaign id comes in as an intent extra,
 * and once the campaign's details load, the toolbar title and the knob fragment are set from them.
 */
package co.oblatia.lifestyle.activities.group;

import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.fragments.group.KnobFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.activity_campaign)
public class CampaignActivity extends BaseActivity {

    @Extra String campaignId;
    @FragmentById(R.id.main) KnobFragment knobFragment;

    public static Intent getIntent(Context ctx, String campaignId) {
		Intent intent = CampaignActivity_.intent(ctx).campaignId(campaignId).get();
		return intent;
	}

    @AfterViews
    void init() {
        setToolbar(R.id.toolbar, null);
        setToolbarUpEnabled(true);
        CampaignActivity activity = this;
        // The toolbar starts without a title and is filled only when the listener receives a
        // non-null campaign. A null result leaves both the title and the knob fragment unset.
        CampaignManager.getCampaignDetails(this, campaignId, new CampaignManager.Listener() {
            @Override
            public void onDetailsRefreshed(Campaign c) {
                if (activity != null && c != null) {
                    setToolbarTitle(c.lang.choose_time_title);
                    knobFragment.campaignify(c);
                }
            }
        });
    }
}
