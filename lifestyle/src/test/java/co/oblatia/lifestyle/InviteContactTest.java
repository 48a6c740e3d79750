/*
 * Registers two users and lets one start an offtime from the knob with the other picked as a
 * contact. It checks that the push is addressed to the contact's phone, then accepts the invite
 * there. The steps are GroupJobsTest's shared helpers, run in order: offtimeWithAContact leaves
 * the inviter's main screen with the invite sent, lastPush reads the push this caused, and
 * pushedTo signs the contact in and opens the invite screen. The backend decides whether the
 * accept took effect, with the event's members growing to two.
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

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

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

import java.util.List;
import java.util.Map;

/**
 * A shared offtime from the knob, against the backend stand-in: a contact picked in the faces
 * screen gets a group and an event, the invite is pushed to the contact's phone and accepted there.
 * (Its own class: the accepted offtime starts at once, and the app keeps the running profile in
 * statics, so a next test's start would route to the block screen.)
 */
@RunWith(RobolectricTestRunner.class)
public class InviteContactTest {

	@Test
	public void contactInvitedToAnOfftimeAcceptsIt() throws Exception {
		UsersApi.SignupResponse bob = register("bob@example.org", "Bob", "Builder", "bobs-phone");
		UsersApi.SignupResponse ada = register("ada@example.org", "Ada", "Lovelace", "adas-phone");
		FragmentActivity main = GroupJobsTest.offtimeWithAContact(ada, "ada@example.org", "bob@example.org");

		LifestyleBackend.Push push = GroupJobsTest.lastPush();
		// The push is addressed by the device name given at registration, so it must name the
		// contact's phone and not the inviter's.
		assertEquals("bobs-phone", push.to);
		FragmentActivity invite = GroupJobsTest.pushedTo(main, bob, "bob@example.org", push);
		// The start button accepts the invite, whereas GroupJobsTest's decline cases press cancel.
		answerInvite(invite, R.id.startButton);

		// The event id comes from the push data, so this checks the same event the inviter
		// created.
		await(() -> members(ada, push.data.get("event_id")).members.length == 2);
	}

}
