/*
 * Drives the account screens end to end against the backend that LifestyleLauncher starts. Every
 * backend answer arrives off the main thread, so each step waits with BackendSteps.await for the
 * account or user to change. Tests that need a full account register a user through the Api first
 * and put its token on the device with signIn. Started activities and services are then built or
 * run by hand.
 */
package co.oblatia.lifestyle;

import static co.oblatia.lifestyle.BackendSteps.account;
import static co.oblatia.lifestyle.BackendSteps.await;
import static co.oblatia.lifestyle.BackendSteps.click;
import static co.oblatia.lifestyle.BackendSteps.dialog;
import static co.oblatia.lifestyle.BackendSteps.offtime;
import static co.oblatia.lifestyle.BackendSteps.register;
import static co.oblatia.lifestyle.BackendSteps.signIn;
import static co.oblatia.lifestyle.BackendSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import co.oblatia.lifestyle.activities.group.AccountCreateActivity_;
import co.oblatia.lifestyle.activities.group.AccountEditActivity_;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.RegistrationIntentService;
import co.oblatia.lifestyle.core.api2.UsersApi;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.User;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The account jobs from the main screen's drawer, against the backend stand-in: the temporary
 * account the start makes and the wizard's account pages name, an account created through the account pages, a login on a second
 * start (and the push token sent from there), the account's edits and its deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void newUserCreatesAnAccountFromTheDrawer() throws Exception {
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		// The start makes the temporary account in the background, so the test waits for it.
		await(() -> account() != null);
		// Kept so the test can show that creating the account upgrades this same user instead of
		// making a new one.
		Account temporary = account();

		Activity create = openAccountCreate(main);
		assertEquals(AccountCreateActivity_.class, create.getClass());
		View pages = create.getWindow().getDecorView();
		type(pages, R.id.firstName, "Ada");
		type(pages, R.id.lastName, "Lovelace");
		click(pages, R.id.forwardButton);
		// The first click leaves the name page and the second passes the next page, which needs
		// nothing typed; the pager is then on page 2, where the e-mail fields are.
		click(pages, R.id.forwardButton);
		type(pages, R.id.email, "ada@example.org");
		type(pages, R.id.email2, "ada@example.org");
		click(pages, R.id.forwardButton);
		type(pages, R.id.password, "engine42");
		type(pages, R.id.password2, "engine42");
		// The last click submits, and the upgrade is confirmed only once the backend answers.
		click(pages, R.id.forwardButton);

		await(() -> !account().isTemporary);
		assertEquals(temporary.userId, account().userId);
		assertEquals("ada@example.org", account().email);
		assertEquals(View.VISIBLE, create.findViewById(R.id.complete).getVisibility());
	}

	@Test
	public void wizardAccountPagesNameTheTemporaryAccountAndUploadItsPicture() throws Exception {
		// No saveProfile before this start, unlike the other tests.
		FragmentActivity wizard = (FragmentActivity) LifestyleLauncher.start();
		await(() -> account() != null);
		View pages = wizard.getWindow().getDecorView();
		click(pages, R.id.startButton);

		type(pages, R.id.firstName, "Mary");
		type(pages, R.id.lastName, "Somerville");
		click(pages, R.id.nextButton);
		click(pages, R.id.wizard_account_add_photo);
		// Answers the picture chooser that the add-photo click started.
		receivePhoto(wizard);
		click(pages, R.id.nextButton);
		await(() -> !TextUtils.isEmpty(account().picture));
		// the names went out on their own call, which may still be on its way after the picture's
		await(() -> "Somerville".equals(BackendSteps.user(account().userId).last_name));

		User user = BackendSteps.user(account().userId);
		assertEquals("Somerville", user.last_name);
		assertEquals(account().picture, user.picture);
		// Naming and a picture leave the account temporary.
		assertTrue(account().isTemporary);
	}

	@Test
	public void registeredUserLogsInOnASecondStartAndGetsInvitesThere() throws Exception {
		// Another device's sign-up with its own push token, so this user exists before the login.
		UsersApi.SignupResponse ada = register("lovelace@example.org", "Ada", "Lovelace", "adas-old-phone");
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		await(() -> account() != null);

		click(main.getWindow().getDecorView(), R.id.menu_account);
		// This branch of the account dialog leads to the login dialog instead of the account
		// pages.
		click(dialog(main, "accountCreateDialog").getView(), R.id.use_existing_account);
		View login = dialog(main, "loginDialog").getView();
		type(login, R.id.email, "lovelace@example.org");
		type(login, R.id.password, BackendSteps.PASSWORD);
		click(login, R.id.loginButton);
		// Done once the device's account carries the registered user's id.
		await(() -> ada.user_id.equals(account().userId));
		assertEquals("Ada", account().firstName);
		assertFalse(account().isTemporary);

		// The login started the registration service, which the test runs by hand with
		// handleIntent.
		Intent registration = Shadow.<ShadowApplication>extract(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
		// The push token this device now holds, which the backend should push to.
		String token = InstanceID.getInstance(main).getToken("", GoogleCloudMessaging.INSTANCE_ID_SCOPE);
		UsersApi.SignupResponse bob = register("babbage@example.org", "Charles", "Babbage", "charles-phone");
		// Each try makes a new offtime that invites the logged-in user, repeating until the last
		// push reaches this device's token, because the token upload may still be on its way. The
		// IOException is wrapped because a BooleanSupplier cannot throw it.
		await(() -> {
			try {
				offtime(bob, "lovelace@example.org");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return token.equals(GroupJobsTest.lastPush().to);
		});
	}

	@Test
	public void accountEditedFromTheDrawer() throws Exception {
		// A registered user signed in on the device, so the drawer's account entry opens the edit
		// screen rather than the create dialog.
		signIn(register("grace@example.org", "Grace", "Hopper", "graces-phone"), "grace@example.org");
		LifestyleLauncher.saveProfile();
		// open also waits for the account check, which runs off the main thread.
		FragmentActivity edit = (FragmentActivity) BackendSteps.open(LifestyleLauncher.start(), R.id.menu_account);
		assertEquals(AccountEditActivity_.class, edit.getClass());
		View screen = edit.getWindow().getDecorView();

		type(screen, R.id.firstName, "Amazing");
		Thread.sleep(1100); // the names are sent once typing has paused for a second
		// Runs the delayed name upload that the pause above let become due.
		LifestyleLauncher.idle();
		await(() -> "Amazing".equals(account().firstName));
		// Clicking the e-mail field opens its edit dialog; the password field below does the same.
		click(screen, R.id.email);
		View email = dialog(edit, "editEmailDialog").getView();
		type(email, R.id.email1, "amazing@example.org");
		type(email, R.id.email2, "amazing@example.org");
		click(email, R.id.saveButton);
		await(() -> "amazing@example.org".equals(account().email));
		click(screen, R.id.password);
		View password = dialog(edit, "editPasswordDialog").getView();
		type(password, R.id.currentPassword, BackendSteps.PASSWORD);
		type(password, R.id.password1, "compiler1");
		type(password, R.id.password2, "compiler1");
		click(password, R.id.saveButton);
		// The new password is stored in the local account only after the backend accepts it.
		await(() -> "compiler1".equals(account().password));
		click(screen, R.id.fab);
		receivePhoto(edit);
		await(() -> !TextUtils.isEmpty(account().picture));

		// Logging in with the new e-mail and password shows that the backend holds both changes.
		String id = Api.Users.login(new UsersApi.LoginBody("amazing@example.org", "compiler1")).execute().body().user_id;
		User user = BackendSteps.user(id);
		assertEquals("Amazing", user.first_name);
		assertEquals(account().picture, user.picture);
	}

	@Test
	public void accountDeletedFromTheDrawer() throws Exception {
		signIn(register("alan@example.org", "Alan", "Turing", "alans-phone"), "alan@example.org");
		LifestyleLauncher.saveProfile();
		Activity edit = BackendSteps.open(LifestyleLauncher.start(), R.id.menu_account);

		click(edit.getWindow().getDecorView(), R.id.delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> account() == null);

		// After the deletion the edit screen closes.
		assertTrue(edit.isFinishing());
		// A deleted user's login gets a 400 from the backend.
		assertEquals(400, Api.Users.login(new UsersApi.LoginBody("alan@example.org", BackendSteps.PASSWORD)).execute().code());
	}

	/** The picture chooser that the activity started answers with a picture. */
	private static void receivePhoto(Activity activity) throws IOException {
		// Three bytes that are not a real image, only a file the picture handling can open.
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		Intent chooser = Shadow.<ShadowActivity>extract(activity).getNextStartedActivity();
		// Replies to the chooser as if the user picked this file.
		Shadow.<ShadowActivity>extract(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** The drawer's account entry: no full account yet, so the not-found dialog offers to create one. */
	static Activity openAccountCreate(FragmentActivity main) throws InterruptedException {
		// Shared with AccountRulesTest. With only a temporary account, the account entry opens the
		// create dialog, and its start button leads to the account pages.
		click(main.getWindow().getDecorView(), R.id.menu_account);
		click(dialog(main, "accountCreateDialog").getView(), R.id.startButton);
		return LifestyleLauncher.follow(main);
	}
}
