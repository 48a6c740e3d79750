/*
 * Tests of the donate screen, which openDonate reaches by saving the profile, starting the main
 * screen, clicking a drawer entry and checking that the go-pro section shows. Without PlayStore
 * installed, the button starts a browser intent and the voucher dialog checks codes.
 * PlayStore.install puts the store stub in place, and its calls list records each request the app
 * makes of it as a string the tests look for. letNextPurchaseThrough makes the next checkout carry
 * a purchase, which the test feeds back as the activity result.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.DonateActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.stubs.store.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Go pro, for an unpaid user: without a Play store the donation goes to PayPal in the browser;
 * with the store (stubs/store), Google Play pays: the store's checkout ends cancelled, or, let
 * through by the test's own call, ends with the thank-you. A wrong voucher unlocks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

	@Test
	public void goProFromTheDrawerOpensPayPalAndRefusesAWrongVoucher() throws Exception {
		Activity donate = openDonate(R.id.menu_donate);
		assertEquals(donate.getString(R.string.donate_pay_with_paypal), ((TextView) donate.findViewById(R.id.donate_button)).getText().toString());

		donate.findViewById(R.id.donate_button).performClick();
		// The button starts a view intent; only its host is checked, not the full link.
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
	public void withTheStoreTheSchedulingGatesGoProAsksItForThePickedAmountAndTheCheckoutEndsCancelled() throws Exception {
		// Installed before the main screen starts, so the donate screen finds the store and asks
		// it for purchases.
		PlayStore store = PlayStore.install(RuntimeEnvironment.getApplication());

		// The scheduling entry opens the same donate screen.
		Activity donate = openDonate(R.id.menu_scheduling);
		assertEquals(donate.getString(R.string.donate_pay_with_google), ((TextView) donate.findViewById(R.id.donate_button)).getText().toString());
		assertTrue(store.calls.contains("getPurchases co.oblatia.lifestyle inapp"));

		// the amount on screen is the product asked for: "10,00 €" is com.oblatia.rp1.donate_10
		String amount = ((TextView) donate.findViewById(R.id.activity_donate_slider_value)).getText().toString().replaceAll("\\D*(\\d+)\\D.*", "$1");
		donate.findViewById(R.id.donate_button).performClick();
		LifestyleLauncher.idle();
		assertTrue(store.calls.toString(), store.calls.contains("getBuyIntent co.oblatia.lifestyle com.oblatia.rp1.donate_" + amount));
		// The checkout was never answered, so the main donate screen stays and no pro access is
		// given.
		assertTrue(donate.findViewById(R.id.screen_main).isShown());
		assertFalse(AccessControl.hasProAccess());
	}

	@Test
	public void withTheStoreAPurchaseLetThroughEndsWithTheThankYouAndTheDonatedFlag() throws Exception {
		PlayStore store = PlayStore.install(RuntimeEnvironment.getApplication());
		Activity donate = openDonate(R.id.menu_donate);

		store.letNextPurchaseThrough();
		donate.findViewById(R.id.donate_button).performClick();
		LifestyleLauncher.idle();
		// the store's checkout answers with the purchase its buy intent carries
		ShadowActivity shadowDonate = Shadow.extract(donate);
		// The buy intent arrives as an IntentSender; the intent saved in its PendingIntent serves
		// as the checkout's answer.
		ShadowActivity.IntentSenderRequest checkout = shadowDonate.getLastIntentSenderRequest();
		Intent answer = Shadow.<ShadowPendingIntent>extract(((RoboIntentSender) checkout.intentSender).getPendingIntent()).getSavedIntent();
		// RESULT_OK with the store's purchase, as the checkout would return it.
		shadowDonate.callOnActivityResult(checkout.requestCode, Activity.RESULT_OK, answer);
		LifestyleLauncher.idle();
		// shown, and laid out with room on the screen
		View thankYou = donate.findViewById(R.id.activity_donate_thankyou);
		assertTrue(thankYou.isShown());
		assertTrue(thankYou.getGlobalVisibleRect(new Rect()));
		// A new AppPrefs reads the flag that the purchase set.
		assertTrue(new AppPrefs().get(AppPrefs.Flag.Donated));
	}

	private static Activity openDonate(int menuEntry) throws InterruptedException {
		LifestyleLauncher.saveProfile();
		Activity main = LifestyleLauncher.start();
		main.findViewById(menuEntry).performClick();
		Activity donate = LifestyleLauncher.follow(main);
		assertEquals(DonateActivity.class, donate.getClass());
		// The go-pro section must show whichever entry opened the screen.
		assertTrue(donate.findViewById(R.id.activity_donate_gopro).isShown());
		return donate;
	}
}
