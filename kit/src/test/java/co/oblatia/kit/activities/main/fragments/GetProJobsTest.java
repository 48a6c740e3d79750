package co.oblatia.kit.activities.main.fragments;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.utils.AppSafePreferences;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetProJobsTest {

    @Test
    public void theSeekBarPicksADonationAndAnAcknowledgedPurchaseReachesTheBackend() throws Exception {
        MainActivity main = registerAndLogIn("pro@example.org").get();
        MainViewModel mainVM = ViewModelProviders.of(main).get(MainViewModel.class);
        // the donation list as a store answers it; none answers here, so this test sets it
        List<SkuDetails> donations = new ArrayList<>();
        for (int euros = 1; euros <= 3; euros++) {
            donations.add(new SkuDetails("{\"productId\":\"offtime_" + euros + "e\",\"type\":\"inapp\",\"price\":\"" + euros + " €\",\"title\":\"Donation\"}"));
        }
        mainVM.getMainModel().setSkuPremiumList(donations);
        mainVM.setActiveFragment("GET_PRO_0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("offtime_2e", mainVM.getMainModel().getSkuPremium().getSku());
        SeekBar seekBar = main.findViewById(R.id.seekBar);
        seekBar.setProgress(0);
        assertEquals("offtime_1e", mainVM.getMainModel().getSkuPremium().getSku());
        seekBar.setProgress(7);
        assertEquals("offtime_3e", mainVM.getMainModel().getSkuPremium().getSku());

        // the store hands the bought donation to the billing client, as its broadcast does
        ArrayList<String> bought = new ArrayList<>();
        bought.add("{\"orderId\":\"GPA.3300-0001\",\"packageName\":\"co.oblatia.kit\",\"productId\":\"offtime_3e\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-3e\",\"acknowledged\":false}");
        ArrayList<String> signatures = new ArrayList<>();
        signatures.add("signature");
        main.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", bought)
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures));
        await(() -> {
            try {
                return TestBackend.get().purchases.stream().anyMatch(p -> p.contains("GPA.3300-0001"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // no store confirms it here: the user stays unpaid, as checkPremium finds no billing service
        assertFalse(AppSafePreferences.isLoggedUserPremium());
    }
}
