/*
 * Hosts the face-selection fragment and hands it the contacts, users, invite limit and campaign id
 * it was launched with. Callers build the launch intent through getIntent, and AndroidAnnotations
 * fills the extras before init runs. init then recolours the fragment once campaign details
 * arrive.
 */
package co.oblatia.lifestyle.activities.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.fragments.group.FacesSelectFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.activity_faces_select)
public class FacesSelectActivity extends BaseActivity {

    @Extra
    public User[] users;
    @Extra
    public ArrayList<Long> contactIds;
    @Extra
    String campaignId;
    @Extra
    public Integer inviteLimit;
    @FragmentById(R.id.main)
    FacesSelectFragment mainFrag;
    /**
     * Builds the intent through the generated FacesSelectActivity_ builder, so each argument lands
     * in the extra of the same name; the primitive inviteLimit arrives boxed in the Integer field.
     */
    public static Intent getIntent(Context ctx, ArrayList<Long> contactIds, User[] users, int inviteLimit, String campaignId) {
        Intent intent = FacesSelectActivity_.intent(ctx)
                .contactIds(contactIds)
                .users(users)
                .inviteLimit(inviteLimit)
                .campaignId(campaignId)
                .get();
        return intent;
    }
    @AfterViews
    public void init() {
        setToolbar(R.id.toolbar, R.string.activity_select_faces_title);
        // set a custom color if available
        if(!TextUtils.isEmpty(campaignId)) {
            final FacesSelectActivity activity = this;
            // Details arrive through a listener, so the colour is applied at some later point,
            // after init has already returned.
            CampaignManager.getCampaignDetails(this, this.campaignId, new CampaignManager.Listener() {
                @Override
                public void onDetailsRefreshed(Campaign campaign) {
                    if((Context)activity != null && campaign != null) {
                        Integer color = CampaignManager.getColor(activity, campaign.style.choose_time_start_button_color, null);
                        // A null from getColor leaves the fragment's current colour in place.
                        if (color != null) {
                            mainFrag.setColor(color);
                        }
                    }
                }
            });
        }
    }


}
