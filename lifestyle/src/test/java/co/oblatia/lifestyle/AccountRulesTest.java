/*
 * A Robolectric test of where account jobs stop: the account pages refuse mismatched e-mails on
 * the spot, a short password gets through the pages but fails at the backend, and a delete made
 * with a token the backend rejects leaves the local account and the screen in place.
 */
package co.oblatia.lifestyle;

import static co.oblatia.lifestyle.BackendSteps.account;
import static co.oblatia.lifestyle.BackendSteps.await;
import static co.oblatia.lifestyle.BackendSteps.click;
import static co.oblatia.lifestyle.BackendSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.ctx.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the account jobs rest on: the account pages' checks and the backend's (a short
 * password is refused and the account stays temporary), and a token the backend refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Test
	public void mismatchedEmailsAndShortPasswordAreRefused() throws Exception {
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		await(() -> account() != null);
		Activity create = AccountJobsTest.openAccountCreate(main);
		View pages = create.getWindow().getDecorView();
		ViewPager pager = (ViewPager) create.findViewById(R.id.pager);
		type(pages, R.id.firstName, "Ada");
		type(pages, R.id.lastName, "Lovelace");
		click(pages, R.id.forwardButton);
		click(pages, R.id.forwardButton);

		type(pages, R.id.email, "ada@example.org");
		type(pages, R.id.email2, "ada@example.com");
		click(pages, R.id.forwardButton);
		// The mismatch is caught on the device: a toast appears and the pager stays on the e-mail
		// page at index 2.
		assertEquals(create.getString(R.string.account_emails_dont_match), ShadowToast.getTextOfLatestToast());
		assertEquals(2, pager.getCurrentItem());

		type(pages, R.id.email2, "ada@example.org");
		click(pages, R.id.forwardButton);
		// A three-letter password passes the pages and fails only at the backend, so the error
		// shows in the processing message after its answer.
		type(pages, R.id.password, "abc");
		type(pages, R.id.password2, "abc");
		click(pages, R.id.forwardButton);
		TextView message = (TextView) create.findViewById(R.id.processingMessage);
		await(() -> create.getString(R.string.account_create_error).equals(message.getText().toString()));
		// The failed creation leaves the temporary account as it was.
		assertTrue(account().isTemporary);
	}

	@Test
	public void refusedTokenKeepsTheAccount() throws Exception {
		// A full account whose token the backend does not know, set directly instead of through a
		// login.
		Account.set(GlobalContext.getCtx(), new Account("not-a-token", "1", "ada@example.org", "Ada", "", "secret1", ""));
		LifestyleLauncher.saveProfile();
		Activity edit = BackendSteps.open(LifestyleLauncher.start(), R.id.menu_account);

		click(edit.getWindow().getDecorView(), R.id.delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
		// failing; the refusal surfaces as a toast mentioning 401.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("401"));

		// The refused delete leaves the stored token and the edit screen in place.
		assertEquals("not-a-token", account().token);
		assertFalse(edit.isFinishing());
	}
}
