/*
 * Walks the pro screen from the profile tab and checks both the donation list and the purchase
 * path against the store fake kept by TestBackend, whose call log is polled to see what reached
 * it. The seek bar picks one entry from the sorted list held in MainViewModel, and that entry is
 * what the buy button requests. The first checkout ends cancelled, leaving no purchase. The second
 * is let through, and the test plays the billing proxy activity's result back by hand, then waits
 * for acknowledgement, the premium flag and the recorded purchase.
 */
package co.oblatia.kit.activities.main.fragments;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.activities.main.fragments.ProfileMenuScreensTest.profileTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.utils.AppSafePreferences;

import com.android.billingclient.api.ProxyBillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GetProJobsTest {

    @Test
    public void getProListsTheStoresDonationsAndOnlyAPurchaseLetThroughMakesTheUserPaid() throws Exception {
        MainActivity main = profileTab("pro@example.org");
        MainViewModel mainVM = ViewModelProviders.of(main).get(MainViewModel.class);
        // Waits for the startup purchase query to reach the store, so the pro screen opens with
        // the store state already read.
        await(() -> TestBackend.store.calls.contains("getPurchases co.oblatia.kit inapp"));
        tap(main.findViewById(R.id.donationsBtn));
        await(() -> main.getSupportFragmentManager().findFragmentByTag("GET_PRO_0") != null);
        // the store's twenty donations, cheapest first, the second picked
        assertEquals(20, mainVM.getMainModel().getSkuPremiumList().size());
        assertEquals("€2.00", ((TextView) main.findViewById(R.id.textView24)).getText().toString());
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        // Progress is an index into the sorted list: 0 selects offtime_1e and 2 selects
        // offtime_3e. The last setting stays selected for both checkouts.
        seekBar.setProgress(0);
        assertEquals("offtime_1e", mainVM.getMainModel().getSkuPremium().getSku());
        seekBar.setProgress(2);
        assertEquals("offtime_3e", mainVM.getMainModel().getSkuPremium().getSku());

        // the store's checkout ends cancelled: nothing bought
        tap(main.findViewById(R.id.btnGetPremium));
        await(() -> TestBackend.store.calls.contains("getBuyIntent co.oblatia.kit offtime_3e"));
        // A cancelled checkout records no purchase on the backend.
        assertTrue(TestBackend.get().purchases.isEmpty());
        assertFalse(AppSafePreferences.isLoggedUserPremium());

        // let through by the test: the checkout answers the purchase, which is acknowledged,
        // reaches the backend and makes the user paid
        TestBackend.store.letNextPurchaseThrough();
        tap(main.findViewById(R.id.btnGetPremium));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The billing library starts ProxyBillingActivity with the intent captured from main.
        // Building it sends the store's checkout as an intent-sender request.
        Activity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentSenderRequest checkout = shadowOf(proxy).getLastIntentSenderRequest();
        Intent answer = shadowOf(((RoboIntentSender) checkout.intentSender).getPendingIntent()).getSavedIntent();
        // The checkout's saved answer intent is returned as RESULT_OK, as if the store page had
        // finished the purchase.
        shadowOf(proxy).callOnActivityResult(checkout.requestCode, Activity.RESULT_OK, answer);
        // Each of the three outcomes is awaited separately: the acknowledgement call, the premium
        // flag and the backend's single purchase.
        await(() -> TestBackend.storeCalls().stream().anyMatch(c -> c.startsWith("acknowledgePurchase co.oblatia.kit")));
        await(AppSafePreferences::isLoggedUserPremium);
        await(() -> {
            try {
                return TestBackend.get().purchases.size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
