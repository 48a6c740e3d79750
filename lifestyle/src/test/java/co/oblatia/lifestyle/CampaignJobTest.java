package co.oblatia.lifestyle;

import static co.oblatia.lifestyle.BackendSteps.await;
import static co.oblatia.lifestyle.BackendSteps.register;
import static co.oblatia.lifestyle.BackendSteps.signIn;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.group.CampaignActivity_;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.fragments.group.KnobFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * A campaign the backend runs: the start fetches it with its texts and style, the knob shows its
 * banner on the next start, and the banner opens the campaign's own knob screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobTest {

	@Test
	public void campaignBannerOpensTheCampaign() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		String id = BackendSteps.BACKEND.addCampaign("{\"title\": \"Walk week\", \"start\": " + (now - 3600) + ", \"end\": " + (now + 86400)
				+ ", \"lang\": {\"home_banner_title\": \"Walk week\", \"choose_time_title\": \"Walk with us\"},"
				+ " \"style\": {\"home_banner_color\": \"#336699\", \"choose_time_start_button_color\": \"#336699\"}}");
		signIn(register("walker@example.org", "Wal", "Ker", "walkers-phone"), "walker@example.org");
		LifestyleLauncher.saveProfile();
		LifestyleLauncher.start();
		await(() -> CampaignManager.getNextCampaign(GlobalContext.getCtx()) != null);

		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		View knob = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			knob = f instanceof KnobFragment ? f.getView() : knob;
		}
		TextView title = (TextView) knob.findViewById(R.id.title);
		await(() -> title.isShown());
		assertEquals("Walk week", title.getText().toString());
		knob.findViewById(R.id.campaign).performClick();
		await(() -> Shadow.<ShadowActivity>extract(main).peekNextStartedActivity() != null);
		AppCompatActivity campaign = (AppCompatActivity) LifestyleLauncher.follow(main);

		assertEquals(CampaignActivity_.class, campaign.getClass());
		assertEquals(id, campaign.getIntent().getStringExtra("campaignId"));
		await(() -> "Walk with us".equals(String.valueOf(campaign.getSupportActionBar().getTitle())));
	}
}
