/*
 * The tests put campaigns straight into the BackendSteps backend or into stored preferences, then
 * drive the app through LifestyleLauncher and wait with await until background work has shown up.
 * The two UI tests end in opensCampaign, which follows the next started activity and checks its
 * class, its campaignId extra and its action bar title. Times in the campaign JSON are in seconds,
 * while offtime times are in milliseconds.
 */
package co.oblatia.lifestyle;

import static co.oblatia.lifestyle.BackendSteps.account;
import static co.oblatia.lifestyle.BackendSteps.await;
import static co.oblatia.lifestyle.BackendSteps.click;
import static co.oblatia.lifestyle.BackendSteps.dialog;
import static co.oblatia.lifestyle.BackendSteps.register;
import static co.oblatia.lifestyle.BackendSteps.signIn;
import static co.oblatia.lifestyle.BackendSteps.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.group.CampaignActivity_;
import co.oblatia.lifestyle.activities.group.DeepLinkActivity_;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.GroupsApi;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.fragments.group.KnobFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * A campaign the backend runs: the start fetches it with its texts and style, the knob shows its
 * banner on the next start, and the banner opens the campaign's own knob screen; an offtime of the
 * campaign joined by its code or by its link opens that screen too. A campaign for the user's
 * country goes before a global one.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobTest {

	@Test
	public void campaignBannerOpensTheCampaign() throws Exception {
		// Campaign times are in seconds. The start is an hour ago (now - 3600) and the end a day
		// ahead (now + 86400), so the campaign counts as running.
		long now = System.currentTimeMillis() / 1000;
		String id = BackendSteps.BACKEND.addCampaign("{\"title\": \"Walk week\", \"start\": " + (now - 3600) + ", \"end\": " + (now + 86400)
				+ ", \"lang\": {\"home_banner_title\": \"Walk week\", \"choose_time_title\": \"Walk with us\"},"
				+ " \"style\": {\"home_banner_color\": \"#336699\", \"choose_time_start_button_color\": \"#336699\"}}");
		signIn(register("walker@example.org", "Wal", "Ker", "walkers-phone"), "walker@example.org");
		LifestyleLauncher.saveProfile();
		// This first start only fetches the campaign. The await below holds until the manager
		// returns it.
		LifestyleLauncher.start();
		await(() -> CampaignManager.getNextCampaign(GlobalContext.getCtx()) != null);

		// The second start is the one whose knob shows the banner.
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		View knob = null;
		// If several fragments match, the loop keeps the last KnobFragment's view. If none
		// matches, knob stays null and the lookup below throws.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			knob = f instanceof KnobFragment ? f.getView() : knob;
		}
		TextView title = (TextView) knob.findViewById(R.id.title);
		// The banner is drawn only after loading, so the test waits until it is visible before
		// reading its text.
		await(() -> title.isShown());
		assertEquals("Walk week", title.getText().toString());
		knob.findViewById(R.id.campaign).performClick();
		// peekNextStartedActivity does not consume the intent, so opensCampaign can wait on it and
		// follow it again.
		await(() -> Shadow.<ShadowActivity>extract(main).peekNextStartedActivity() != null);
		opensCampaign(main, id, "Walk with us");
	}

	@Test
	public void campaignOfftimeJoinedByCodeOrLinkOpensTheCampaign() throws Exception {
		String id = BackendSteps.BACKEND.addCampaign("{\"title\": \"Run week\", \"lang\": {\"choose_time_title\": \"Run with us\"},"
				+ " \"style\": {\"choose_time_start_button_color\": \"#993366\"}}");
		UsersApi.SignupResponse ada = register("runner@example.org", "Run", "Ner", "runners-phone");
		String token = "Token " + ada.token;
		// The campaign id passed as the group's last argument ties the group, and so the offtime,
		// to the campaign.
		String group = Api.Groups.create(token, new GroupsApi.CreateBody(null, new ArrayList<>(), id)).execute().body().group_id;
		long now = System.currentTimeMillis();
		// The offtime starts in one hour and ends in two, in milliseconds. Its public invite code
		// is used for both joins.
		String code = Api.Events.create(token, new EventsApi.CreateBody(group, "Run", now + 3600_000, now + 7200_000, "", "")).execute().body().public_invite_code;
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		// The menu is used only after an account has been stored.
		await(() -> account() != null);

		Shadow.<ShadowActivity>extract(main).clickMenuItem(R.id.menu_join_public_offtime);
		View join = dialog(main, "joinPublicOfftime").getView();
		type(join, R.id.code, code);
		click(join, R.id.okButton);
		opensCampaign(main, id, "Run with us");

		// The same invite code, now in a VIEW link, must lead to the same campaign screen.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/i/" + code));
		opensCampaign(LifestyleLauncher.keep(Robolectric.buildActivity(DeepLinkActivity_.class, link)).get(), id, "Run with us");
	}

	@Test
	public void countryCampaignGoesBeforeAGlobalOne() {
		Context ctx = GlobalContext.getCtx();
		// Only an end a day ahead is given, in seconds.
		long end = System.currentTimeMillis() / 1000 + 86400;
		// The country comes from the runner's locale, so the second entry matches whatever locale
		// the test runs with.
		String country = ctx.getResources().getConfiguration().locale.getCountry();
		// the list as the start stores it: a global campaign, then one for the user's country
		ctx.getSharedPreferences("campaigns", Context.MODE_PRIVATE).edit().putString("list", "[{\"id\": \"all\", \"end\": " + end
				+ "}, {\"id\": \"home\", \"end\": " + end + ", \"availability\": [{\"country\": \"" + country + "\"}]}]").commit();
		// The country campaign wins even though the global one is listed first.
		assertEquals("home", CampaignManager.getNextCampaign(ctx).id);
	}

	/** The activity goes on to the campaign's knob screen, which shows the campaign's title. */
	private static void opensCampaign(Activity from, String id, String title) throws InterruptedException {
		await(() -> Shadow.<ShadowActivity>extract(from).peekNextStartedActivity() != null);
		AppCompatActivity campaign = (AppCompatActivity) LifestyleLauncher.follow(from);

		assertEquals(CampaignActivity_.class, campaign.getClass());
		assertEquals(id, campaign.getIntent().getStringExtra("campaignId"));
		// The title is set asynchronously. String.valueOf turns a null title into "null", so the
		// wait keeps polling instead of failing.
		await(() -> title.equals(String.valueOf(campaign.getSupportActionBar().getTitle())));
	}
}
