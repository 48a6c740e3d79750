package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.DonateActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.ctx.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Go pro, for an unpaid user: without a Play store the donation goes to PayPal in the browser;
 * with one, in-app billing is unavailable. A wrong voucher unlocks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

	@Test
	public void goProFromTheDrawerOpensPayPalAndRefusesAWrongVoucher() throws Exception {
		Activity donate = openDonate(R.id.menu_donate);
		assertEquals(donate.getString(R.string.donate_pay_with_paypal), ((TextView) donate.findViewById(R.id.donate_button)).getText().toString());

		donate.findViewById(R.id.donate_button).performClick();
		Intent browser = Shadow.<ShadowActivity>extract(donate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("www.paypal.com", browser.getData().getHost());

		donate.findViewById(R.id.activity_donate_voucher_button).performClick();
		AlertDialog voucher = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) voucher.findViewById(R.id.voucher_code)).setText("WRONG");
		voucher.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LifestyleLauncher.idle();
		assertFalse(voucher.isShowing());
		assertFalse(AccessControl.hasProAccess());
	}

	@Test
	public void inAppBillingIsUnavailableFromTheSchedulingGate() throws Exception {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		Shadow.<ShadowPackageManager>extract(GlobalContext.getCtx().getPackageManager()).installPackage(store);

		Activity donate = openDonate(R.id.menu_scheduling);
		assertEquals(donate.getString(R.string.donate_pay_with_google), ((TextView) donate.findViewById(R.id.donate_button)).getText().toString());

		donate.findViewById(R.id.donate_button).performClick();
		LifestyleLauncher.idle();
		assertEquals(donate.getString(R.string.donate_try_later), ShadowToast.getTextOfLatestToast());
		assertFalse(AccessControl.hasProAccess());
	}

	private static Activity openDonate(int menuEntry) throws InterruptedException {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();
		main.findViewById(menuEntry).performClick();
		Activity donate = LifestyleLauncher.follow(main);
		assertEquals(DonateActivity.class, donate.getClass());
		assertTrue(donate.findViewById(R.id.activity_donate_gopro).isShown());
		return donate;
	}
}
