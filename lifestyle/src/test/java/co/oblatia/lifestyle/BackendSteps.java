/*
 * Test steps shared by the account and offtime tests. UI helpers type, click and wait on the main
 * looper until a condition holds, and backend helpers call the app's own Api synchronously to
 * register users, build offtimes and read back what the backend holds. await is the common wait:
 * every helper that depends on an asynchronous answer goes through it.
 */
package co.oblatia.lifestyle;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.DevicesApi;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.GroupsApi;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.Contact;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.stubs.lifestylebackend.LifestyleBackend;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The steps a person takes on the account and offtime screens, against the backend stand-in that
 * LifestyleLauncher starts: answers come on OkHttp's threads and are handed to the main looper, so
 * a step waits for what it expects.
 */
final class BackendSteps {
	/** Started before the app's Api is loaded, which reads lifestyle.api.url once. */
	static final LifestyleBackend BACKEND = LifestyleLauncher.BACKEND;

	private BackendSteps() {
	}

	/** Runs the main looper until the condition holds (30 s at most). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// At 20 ms per pass, the 30-second limit allows about 1500 checks before the test fails.
		long end = System.currentTimeMillis() + 30_000;
		ShadowLooper looper = Shadow.extract(Looper.getMainLooper());
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Idling between checks runs whatever the background answers posted to the main
			// thread.
			looper.idle();
			Thread.sleep(20);
		}
		// One last idle runs work queued by the step that made the condition true.
		looper.idle();
	}

	static Account account() {
		return Account.get(GlobalContext.getCtx());
	}

	/** The dialog shown under this tag, in the activity or in one of its fragments, once it is there. */
	static DialogFragment dialog(FragmentActivity activity, String tag) throws InterruptedException {
		// A one-slot array, because the lambda cannot assign a local variable.
		DialogFragment[] found = new DialogFragment[1];
		// Also waits for the fragment's view, which is created after the fragment itself is added.
		await(() -> (found[0] = find(activity.getSupportFragmentManager(), tag)) != null && found[0].getView() != null);
		return found[0];
	}

	/**
	 * Searches depth-first, first in this manager and then in each fragment's child manager, and
	 * returns null when no dialog has the tag.
	 */
	private static DialogFragment find(FragmentManager fm, String tag) {
		Fragment f = fm.findFragmentByTag(tag);
		if (f instanceof DialogFragment) {
			return (DialogFragment) f;
		}
		// The fragment list and its entries may be null, so both are checked.
		if (fm.getFragments() != null) {
			for (Fragment child : fm.getFragments()) {
				DialogFragment d = child == null ? null : find(child.getChildFragmentManager(), tag);
				if (d != null) {
					return d;
				}
			}
		}
		return null;
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Idles after each click so that the work the click posted has run.
		LifestyleLauncher.idle();
	}

	/**
	 * Answers the invite dialog with this button once its first member list is drawn: a list still
	 * on its way when the dialog closes would reach its detached faces row.
	 */
	static void answerInvite(FragmentActivity activity, int button) throws InterruptedException {
		View invite = dialog(activity, "inviteReceivedDlg").getView();
		await(() -> invite.findViewWithTag("faceView") != null);
		click(invite, button);
	}

	/** Clicks a view of the activity and gives the activity it starts (after an account check, which runs off the main thread). */
	static Activity open(Activity activity, int id) throws InterruptedException {
		click(activity.getWindow().getDecorView(), id);
		// Waits until an activity start has been recorded, so follow has something to build.
		await(() -> Shadow.<ShadowActivity>extract(activity).peekNextStartedActivity() != null);
		return LifestyleLauncher.follow(activity);
	}

	/**
	 * The one password every test user signs up and signs in with.
	 */
	static final String PASSWORD = "secret1";

	/** A user who signed up on a phone of their own (through the app's Api), which has the push token given. */
	static UsersApi.SignupResponse register(String email, String first, String last, String pushToken) throws IOException {
		UsersApi.SignupResponse user = Api.Users.signup(new UsersApi.SignupBody(email, PASSWORD, first, last)).execute().body();
		// The backend expects the "Token " prefix before the session token.
		Api.Devices.setToken("Token " + user.token, new DevicesApi.SetTokenBody(pushToken)).execute();
		return user;
	}

	/** This device signed in as that user, as the login dialog leaves it. */
	static void signIn(UsersApi.SignupResponse user, String email) {
		// The names are left empty; tests that check names read them from the backend.
		Account.set(GlobalContext.getCtx(), new Account(user.token, user.user_id, email, "", "", PASSWORD, ""));
	}

	/** An offtime in an hour that the user made on their phone, with the contacts of these e-mails invited. */
	static Event offtime(UsersApi.SignupResponse admin, String... emails) throws IOException {
		List<Contact> contacts = new ArrayList<>();
		for (String email : emails) {
			// A contact with no names and a single e-mail.
			contacts.add(new Contact("", "", new String[] {email}));
		}
		String token = "Token " + admin.token;
		String group = Api.Groups.create(token, new GroupsApi.CreateBody(null, contacts, null)).execute().body().group_id;
		long now = System.currentTimeMillis();
		// The offtime runs from one hour to two hours from now (3600_000 ms is one hour).
		String event = Api.Events.create(token, new EventsApi.CreateBody(group, "Walk", now + 3600_000, now + 7200_000, "", "")).execute().body().event_id;
		return Api.Events.get(token, event).execute().body().event;
	}

	/** The user as the backend holds it now. */
	static User user(String userId) {
		try {
			return Api.Users.get(userId).execute().body().user;
		} catch (IOException e) {
			// Wrapped so that await lambdas can call this without handling IOException.
			throw new IllegalStateException(e);
		}
	}

	/** The event's members, pending ones and those who left, as its admin sees them. */
	static EventsApi.ListMembersResponse members(UsersApi.SignupResponse admin, String eventId) {
		try {
			// Read with the admin's token.
			return Api.Events.listMembers("Token " + admin.token, eventId).execute().body();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
