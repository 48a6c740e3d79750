/*
 * Runs shared-offtime flows end to end against the backend reached through BackendSteps. The tests
 * register users, create events, sign in, and poll the backend's member lists until the expected
 * joined, pending or left state appears. Each test starts the app and waits for its temporary
 * account before any sign-in, because that account would otherwise replace the sign-in. The static
 * helpers at the end are shared with InviteContactTest: offtimeWithAContact starts an invite from
 * the knob, lastPush reads the newest push, pushedTo delivers it to the contact's phone, and
 * startKnob drives the knob by touch.
 */
package co.oblatia.lifestyle;

import static co.oblatia.lifestyle.BackendSteps.answerInvite;
import static co.oblatia.lifestyle.BackendSteps.account;
import static co.oblatia.lifestyle.BackendSteps.await;
import static co.oblatia.lifestyle.BackendSteps.members;
import static co.oblatia.lifestyle.BackendSteps.offtime;
import static co.oblatia.lifestyle.BackendSteps.type;
import static co.oblatia.lifestyle.BackendSteps.click;
import static co.oblatia.lifestyle.BackendSteps.dialog;
import static co.oblatia.lifestyle.BackendSteps.register;
import static co.oblatia.lifestyle.BackendSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.group.DeepLinkActivity_;
import co.oblatia.lifestyle.activities.group.FacesSelectActivity_;
import co.oblatia.lifestyle.activities.group.InviteReceivedActivity_;
import co.oblatia.lifestyle.core.api2.CustomGcmListenerService;
import co.oblatia.lifestyle.core.api2.InviteDeclinedIntentService;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.stubs.lifestylebackend.LifestyleBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Joining shared offtimes, against the backend stand-in: by the link, by the code from the knob's
 * menu (then declined), and the pushed invite declined by the service when invites are turned off
 * or by the contact, which the inviter is told.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

	@Test
	public void publicOfftimeJoinedByItsLink() throws Exception {
		// Each test uses its own addresses, which keeps its users apart from those the other tests
		// register.
		UsersApi.SignupResponse ada = register("ada2@example.org", "Ada", "Lovelace", "adas-phone");
		Event walk = offtime(ada);
		LifestyleLauncher.saveProfile();
		LifestyleLauncher.start();
		await(() -> account() != null);

		// The link carries the event's group and id in its path, and DeepLinkActivity_ receives it
		// as the data of a VIEW intent.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/g/" + walk.group + "/" + walk.id));
		Activity deepLink = LifestyleLauncher.keep(Robolectric.buildActivity(DeepLinkActivity_.class, link)).get();
		// The deep-link screen moves on asynchronously, so the test waits until it has started its
		// next activity before following it.
		await(() -> Shadow.<ShadowActivity>extract(deepLink).peekNextStartedActivity() != null);
		FragmentActivity invite = (FragmentActivity) LifestyleLauncher.follow(deepLink);
		// the dialog's first member list, which a group member gets before joining, lists the inviter
		// with no error shown; a list still on its way when the dialog closes would reach its
		// detached faces row
		View dialog = dialog(invite, "inviteReceivedDlg").getView();
		View faces = dialog.findViewById(R.id.inviteeFacesContainer);
		// A face view exists only once the member list has arrived, so the test waits for it
		// before reading the initials.
		await(() -> faces.findViewWithTag("faceView") != null);
		assertEquals("AL", ((TextView) faces.findViewWithTag("faceView").findViewById(R.id.initials)).getText().toString());
		assertFalse(ShadowToast.showedToast(invite.getString(R.string.api_error, "403 Forbidden")));
		click(dialog, R.id.startButton);

		// Two members means the joining user was added next to the event's creator.
		await(() -> members(ada, walk.id).members.length == 2);
	}

	@Test
	public void offtimeCodeFromTheKnobMenuDeclined() throws Exception {
		UsersApi.SignupResponse ada = register("ada3@example.org", "Ada", "Lovelace", "adas-phone");
		Event walk = offtime(ada);
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		await(() -> account() != null);

		Shadow.<ShadowActivity>extract(main).clickMenuItem(R.id.menu_join_public_offtime);
		View join = dialog(main, "joinPublicOfftime").getView();
		// The code is typed in lower case, so the join must match it without regard to case.
		type(join, R.id.code, walk.public_invite_code.toLowerCase());
		click(join, R.id.okButton);
		// A join by code leaves the user pending until the invite is answered; declining with the
		// cancel button then moves the user to left.
		await(() -> members(ada, walk.id).pending.length == 1);
		answerInvite(main, R.id.cancelButton);

		await(() -> members(ada, walk.id).left.length == 1);
	}

	@Test
	public void invitesTurnedOffDeclineAPushedInvite() throws Exception {
		UsersApi.SignupResponse ada = register("ada4@example.org", "Ada", "Lovelace", "adas-phone");
		UsersApi.SignupResponse bob = register("bob4@example.org", "Bob", "Builder", "bobs-phone");
		Event walk = offtime(ada, "bob4@example.org");
		LifestyleLauncher.saveProfile();
		LifestyleLauncher.start();
		await(() -> account() != null); // the start's temporary account, which would replace a sign-in made before it comes
		signIn(bob, "bob4@example.org");
		// Invitations are turned off after the sign-in, so the pushed invite below meets that
		// setting.
		GlobalSettingsPrefs.getInstance().setDisableInvitations(true);

		// The listener service is built directly and given the push's data, as a delivered push
		// would give it.
		CustomGcmListenerService listener = Robolectric.buildService(CustomGcmListenerService.class).create().get();
		listener.onMessageReceived("push", bundle(lastPush().data));
		ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
		// Started services are taken in order until the decline service appears; if it never
		// started, getNextStartedService returns null and the loop fails on it.
		Intent declined = app.getNextStartedService();
		while (!declined.getComponent().getClassName().equals(InviteDeclinedIntentService.class.getName())) {
			declined = app.getNextStartedService();
		}
		// The intent service does not run by itself here, so it is built from the captured intent
		// and its work is run directly.
		Robolectric.buildIntentService(InviteDeclinedIntentService.class, declined).create().handleIntent();

		// The decline has reached the backend once the invitee is listed as having left.
		await(() -> members(ada, walk.id).left.length == 1);
	}

	@Test
	public void contactDeclinesAnInviteAndTheInviterIsTold() throws Exception {
		UsersApi.SignupResponse bob = register("bob5@example.org", "Bob", "Builder", "bobs-phone");
		UsersApi.SignupResponse ada = register("ada5@example.org", "Ada", "Lovelace", "adas-phone");
		// invites on, as they start: the settings' statics outlive the method above that turns them off
		GlobalSettingsPrefs.getInstance().setDisableInvitations(false);
		// The inviter ends up signed in with the invite sent, and the push to the contact is the
		// newest one.
		FragmentActivity main = offtimeWithAContact(ada, "ada5@example.org", "bob5@example.org");
		LifestyleBackend.Push push = lastPush();
		// pushedTo signs the contact in on the same app, so the inviter must sign in again below
		// before the waiting dialog's request.
		FragmentActivity invite = pushedTo(main, bob, "bob5@example.org", push);
		answerInvite(invite, R.id.cancelButton);
		await(() -> members(ada, push.data.get("event_id")).left.length == 1);

		// back on the inviter's phone, whose waiting dialog asks for the members every 15 s
		signIn(ada, "ada5@example.org");
		LifestyleLauncher.back(invite, main);
		// Advancing the main looper's clock by 15 s runs the waiting dialog's next members request
		// without a real wait.
		Shadow.<ShadowLooper>extract(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		View declined = dialog(main, "rejectedFragment").getView();
		assertEquals(main.getString(R.string.invite_rejected_title), ((TextView) declined.findViewById(R.id.title)).getText().toString());
		assertTrue(declined.findViewById(R.id.facesContainer).isShown());
	}

	/**
	 * The main screen of this user, signed in, with an offtime started from the knob for the
	 * contact of that e-mail, picked in the faces screen: the invite is sent.
	 */
	static FragmentActivity offtimeWithAContact(UsersApi.SignupResponse user, String email, String contactEmail) throws Exception {
		// The contact is added to the device contacts first, so the faces screen has it to list.
		TestContacts.add("Bob Builder", contactEmail);
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		await(() -> account() != null); // the start's temporary account, which would replace a sign-in made before it comes
		signIn(user, email);

		// The floating button opens the faces screen, where the contact to invite is picked.
		Activity faces = BackendSteps.open(main, R.id.fab);
		assertEquals(FacesSelectActivity_.class, faces.getClass());
		ListView list = (ListView) faces.findViewById(R.id.groupsAndContacts);
		// Position 0 is taken to be the added contact.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity shadowMain = Shadow.extract(main);
		// The faces screen's result is handed back to the main screen by hand, as its own intent
		// with RESULT_OK, so the main screen sees the pick.
		shadowMain.receiveResult(faces.getIntent(), Activity.RESULT_OK, null);
		startKnob(main.findViewById(R.id.knob));
		// Finding the invite-sent dialog confirms that the invite went out before the main screen
		// is returned.
		dialog(main, "inviteSentDlg");
		return main;
	}

	/** The invite screen that the push brings up on the phone of the contact, signed in there. */
	static FragmentActivity pushedTo(Activity main, UsersApi.SignupResponse contact, String email, LifestyleBackend.Push push) {
		signIn(contact, email);
		CustomGcmListenerService listener = Robolectric.buildService(CustomGcmListenerService.class).create().get();
		// A new listener gets the push's data and brings up the invite screen, which is then
		// followed from the main screen.
		listener.onMessageReceived("push", bundle(push.data));
		FragmentActivity invite = (FragmentActivity) LifestyleLauncher.follow(main);
		assertEquals(InviteReceivedActivity_.class, invite.getClass());
		return invite;
	}

	static LifestyleBackend.Push lastPush() {
		List<LifestyleBackend.Push> pushes = BackendSteps.BACKEND.pushes();
		// The newest push is the last in the list; an empty list makes get(-1) throw.
		return pushes.get(pushes.size() - 1);
	}

	/**
	 * Push data holds only strings, so each entry is copied with putString.
	 */
	static Bundle bundle(Map<String, String> data) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> e : data.entrySet()) {
			bundle.putString(e.getKey(), e.getValue());
		}
		return bundle;
	}

	/** Turns the knob to a quarter (three hours) and taps its start button. */
	static void startKnob(View knob) {
		// Coordinates are in the knob's own pixels. A tap 20 px in from the right edge at mid
		// height sets the quarter, and a tap at the centre hits the start button.
		float w = knob.getWidth(), h = knob.getHeight();
		touch(knob, MotionEvent.ACTION_DOWN, w - 20, h / 2);
		touch(knob, MotionEvent.ACTION_UP, w - 20, h / 2);
		touch(knob, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(knob, MotionEvent.ACTION_UP, w / 2, h / 2);
		LifestyleLauncher.idle();
	}

	private static void touch(View view, int action, float x, float y) {
		// Each event uses the same uptime as both its down time and its event time; metaState 0
		// means no modifier keys are held.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
