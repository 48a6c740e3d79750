package co.oblatia.lifestyle;

import static co.oblatia.lifestyle.BackendSteps.await;
import static co.oblatia.lifestyle.BackendSteps.click;
import static co.oblatia.lifestyle.BackendSteps.dialog;
import static co.oblatia.lifestyle.BackendSteps.register;
import static co.oblatia.lifestyle.BackendSteps.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import co.oblatia.lifestyle.activities.group.FacesSelectActivity_;
import co.oblatia.lifestyle.activities.group.InviteReceivedActivity_;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.CustomGcmListenerService;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.stubs.lifestylebackend.LifestyleBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * Shared offtimes from the knob, against the backend stand-in: invitees picked in the faces
 * screens get a group and an event, the invite is pushed to their phones and accepted there.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

	@Test
	public void contactInvitedToAnOfftimeAcceptsIt() throws Exception {
		UsersApi.SignupResponse bob = register("bob@example.org", "Bob", "Builder", "bobs-phone");
		UsersApi.SignupResponse ada = register("ada@example.org", "Ada", "Lovelace", "adas-phone");
		TestContacts.add("Bob Builder", "bob@example.org");
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		signIn(ada, "ada@example.org");

		click(main.getWindow().getDecorView(), R.id.fab);
		Activity faces = LifestyleLauncher.follow(main);
		assertEquals(FacesSelectActivity_.class, faces.getClass());
		ListView list = (ListView) faces.findViewById(R.id.groupsAndContacts);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity shadowMain = Shadow.extract(main);
		shadowMain.receiveResult(faces.getIntent(), Activity.RESULT_OK, null);
		startKnob(main.findViewById(R.id.knob));
		dialog(main, "inviteSentDlg");

		LifestyleBackend.Push push = BackendSteps.BACKEND.pushes().get(0);
		assertEquals("bobs-phone", push.to);
		signIn(bob, "bob@example.org");
		CustomGcmListenerService listener = Robolectric.buildService(CustomGcmListenerService.class).create().get();
		listener.onMessageReceived("push", bundle(push.data));
		FragmentActivity invite = (FragmentActivity) LifestyleLauncher.follow(main);
		assertEquals(InviteReceivedActivity_.class, invite.getClass());
		click(dialog(invite, "inviteReceivedDlg").getView(), R.id.startButton);

		await(() -> members(ada, push.data.get("event_id")).members.length == 2);
	}

	private static EventsApi.ListMembersResponse members(UsersApi.SignupResponse user, String eventId) {
		try {
			return Api.Events.listMembers("Token " + user.token, eventId).execute().body();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Bundle bundle(Map<String, String> data) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> e : data.entrySet()) {
			bundle.putString(e.getKey(), e.getValue());
		}
		return bundle;
	}

	/** Turns the knob to a quarter (three hours) and taps its start button. */
	static void startKnob(View knob) {
		float w = knob.getWidth(), h = knob.getHeight();
		touch(knob, MotionEvent.ACTION_DOWN, w - 20, h / 2);
		touch(knob, MotionEvent.ACTION_UP, w - 20, h / 2);
		touch(knob, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(knob, MotionEvent.ACTION_UP, w / 2, h / 2);
		LifestyleLauncher.idle();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
