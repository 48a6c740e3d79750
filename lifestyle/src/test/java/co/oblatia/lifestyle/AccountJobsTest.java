package co.oblatia.lifestyle;

import static co.oblatia.lifestyle.BackendSteps.account;
import static co.oblatia.lifestyle.BackendSteps.await;
import static co.oblatia.lifestyle.BackendSteps.click;
import static co.oblatia.lifestyle.BackendSteps.dialog;
import static co.oblatia.lifestyle.BackendSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import co.oblatia.lifestyle.activities.group.AccountCreateActivity_;
import co.oblatia.lifestyle.core.api2.models.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs from the main screen's drawer, against the backend stand-in: the temporary
 * account the start makes, an account created through the account pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void newUserCreatesAnAccountFromTheDrawer() throws Exception {
		LifestyleLauncher.saveProfile();
		FragmentActivity main = (FragmentActivity) LifestyleLauncher.start();
		await(() -> account() != null);
		Account temporary = account();

		Activity create = openAccountCreate(main);
		assertEquals(AccountCreateActivity_.class, create.getClass());
		View pages = create.getWindow().getDecorView();
		type(pages, R.id.firstName, "Ada");
		type(pages, R.id.lastName, "Lovelace");
		click(pages, R.id.forwardButton);
		click(pages, R.id.forwardButton);
		type(pages, R.id.email, "ada@example.org");
		type(pages, R.id.email2, "ada@example.org");
		click(pages, R.id.forwardButton);
		type(pages, R.id.password, "engine42");
		type(pages, R.id.password2, "engine42");
		click(pages, R.id.forwardButton);

		await(() -> !account().isTemporary);
		assertEquals(temporary.userId, account().userId);
		assertEquals("ada@example.org", account().email);
		assertEquals(View.VISIBLE, create.findViewById(R.id.complete).getVisibility());
	}

	/** The drawer's account entry: no full account yet, so the not-found dialog offers to create one. */
	static Activity openAccountCreate(FragmentActivity main) throws InterruptedException {
		click(main.getWindow().getDecorView(), R.id.menu_account);
		click(dialog(main, "accountCreateDialog").getView(), R.id.startButton);
		return LifestyleLauncher.follow(main);
	}
}
