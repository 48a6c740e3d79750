/*
 * Runs Google Play in-app billing donations through IabHelper, whose asynchronous callbacks all
 * land on this object. Construction starts setup, and a successful setup sets setupDone and
 * queries the inventory. The inventory callback looks for an owned donation SKU, sets mHasDonated
 * and raises the user to pro through AccessControl. A donation starts in donate, which launches
 * the purchase flow on an Activity context; the activity result must be forwarded through
 * onActivityResult so the helper can call onIabPurchaseFinished, which reports to the listener.
 * onDestroy disposes and nulls the helper, and every callback returns early once it is null.
 */
package co.oblatia.lifestyle.core.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.other.iab.IabHelper;
import co.oblatia.lifestyle.core.other.iab.IabResult;
import co.oblatia.lifestyle.core.other.iab.Inventory;
import co.oblatia.lifestyle.core.other.iab.Purchase;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

/**
 * Implements the Google Play checkout process.
 * A convenience layer around Google's in app billing protocol.
 * Provides billing via Google for the donation SKUs listed in {@link #ITEMS}
 * and for a fixed donation item.
 */
public class GooglePlayPayment extends PaymentProcessor implements IabHelper.OnConsumeFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnIabSetupFinishedListener {
	protected static final String TAG = "GooglePlayPayment";

    // test sku for testing in app billing
    private static final String SKU_TEST = "android.test.purchased";

    /**
     * Pairs a whole-number price with a store SKU, and the lookups below map between the two in
     * both directions.
     */
    private static class PurchasableItem {
        public final int price;
        public final String sku;

        public PurchasableItem(int price, String sku) {
            this.price = price;
            this.sku = sku;
        }
    }

    /**
     * SKUs of all our donation items. Has to match these which are configured in google play.
     */
    private final PurchasableItem[] ITEMS = new PurchasableItem[]{
            new PurchasableItem(1, "com.oblatia.rp1.donate_1"),
            new PurchasableItem(2, "com.oblatia.rp1.donate_2"),
            new PurchasableItem(3, "com.oblatia.rp1.donate_3"),
            new PurchasableItem(4, "com.oblatia.rp1.donate_4"),
            new PurchasableItem(5, "com.oblatia.rp1.donate_5"),
            new PurchasableItem(6, "com.oblatia.rp1.donate_6"),
            new PurchasableItem(7, "com.oblatia.rp1.donate_7"),
            new PurchasableItem(8, "com.oblatia.rp1.donate_8"),
            new PurchasableItem(9, "com.oblatia.rp1.donate_9"),
            new PurchasableItem(10, "com.oblatia.rp1.donate_10"),
            new PurchasableItem(11, "com.oblatia.rp1.donate_11"),
            new PurchasableItem(12, "com.oblatia.rp1.donate_12"),
            new PurchasableItem(13, "com.oblatia.rp1.donate_13"),
            new PurchasableItem(14, "com.oblatia.rp1.donate_14"),
            new PurchasableItem(15, "com.oblatia.rp1.donate_15"),
            new PurchasableItem(20, "com.oblatia.rp1.donate_20"),
            new PurchasableItem(25, "com.oblatia.rp1.donate_25"),
            new PurchasableItem(30, "com.oblatia.rp1.donate_30"),
            new PurchasableItem(35, "com.oblatia.rp1.donate_35"),
            new PurchasableItem(40, "com.oblatia.rp1.donate_40"),
            new PurchasableItem(45, "com.oblatia.rp1.donate_45"),
            new PurchasableItem(50, "com.oblatia.rp1.donate_50"),
            new PurchasableItem(75, "com.oblatia.rp1.donate_75"),
            new PurchasableItem(100, "com.oblatia.rp1.donate_100")
    };


    /**
     * SKU of item for a fixed donation amount of 3EUR.
     */
    private final PurchasableItem FIXED_3_EUROS = new PurchasableItem(3, "pay_3");



    /**
     * Currency code of the current donation.
     */
    private String currencyCode;

    /**
     * Helper class which does the heavy lifting and talks to the play store api.
     */
    private IabHelper mHelper;

    /**
     * Context used as parent for the purchase flow.
     */
    private Context ctx;

    /**
     * This field shadows the inherited one: it is filled by the overriding setListener and read by
     * the purchase callbacks.
     */
    private PaymentListener listener;


    /**
     * Set when a previous purchase was found in the inventory.
     */
    private boolean mHasDonated = false;

    /**
     * Boolean which indicates if helper should be disposed once setup and inventory check are done.
     */
    private boolean disposeOnInventoryQuery;

    /**
     * Indicates async. startup finished and payment can be performed...
     */
    private boolean setupDone = false;


    /**
     * Instantiates a new billing helper instance for in-app payments via Google.
     *
     * @param ctx a valid context.
     */
    public GooglePlayPayment(Context ctx) {
        // The public key is kept encoded in a string resource and decoded with Util.b64Decrypt
        // before IabHelper receives it. Setup completes in onIabSetupFinished, so isAvailable and
        // hasDonated stay false until the callbacks have run.
        Log.v(TAG, "Initializing google play payments");

        this.ctx = ctx;
        String base64EncodedPublicKey = Util.b64Decrypt(ctx.getResources().getString(R.string.billing_public_key));
        this.mHelper = new IabHelper(ctx, base64EncodedPublicKey);
        this.mHelper.startSetup(this);
    }

    /**
     * @param price       the number part of the selected purchase option.
     * @param choseOwnPrice flag indicating whether the purchase is a static 3Euro deal or a dynamic price.
     * @return the SKU for the purchase option
     */
    private String getSkuByPrice(int price, boolean choseOwnPrice) {
        // With choseOwnPrice, the price must equal one listed in ITEMS: 20 gives the donate_20 SKU
        // and 16 gives null. Otherwise only a price of 3 maps to the fixed item's SKU, and any
        // other price gives null.
        if (choseOwnPrice) {
            for (PurchasableItem item : ITEMS) {
                if (item.price == price) {
                    return item.sku;
                }
            }
        } else {
            if (price == FIXED_3_EUROS.price) {
                return FIXED_3_EUROS.sku;
            }
        }

        return null;
    }

    /**
     * Reverses getSkuByPrice over both ITEMS and the fixed item, and an unknown SKU yields 0.
     * Price 3 comes back for either of the two 3-unit SKUs.
     */
    private int getPriceBySku(String sku) {
        for (PurchasableItem item : ITEMS) {
            if (item.sku.equals(sku)) {
                return item.price;
            }
        }
        return FIXED_3_EUROS.sku.equals(sku) ? FIXED_3_EUROS.price : 0;
    }

    /**
     * @param sku the SKU to check.
     * @return true if <code>sku</code> matches one of our valid SKUs or is the SKU
     * of the fixed donation item.
     */
    private boolean isValidSKU(String sku) {
        for (PurchasableItem item : ITEMS) {
            if (item.sku.equals(sku)) {
                return true;
            }
        }
        return FIXED_3_EUROS.sku.equals(sku);
    }


    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // The null check stops work after onDestroy. A successful consumption only logs, and
        // nothing is granted here.
        if (mHelper == null) return;

        if (result.isSuccess()) {
            Log.d(TAG, "Consumption successful. Provisioning.");
        } else {
            Log.w(TAG, "Not consumed: " + result);
        }
        Log.d(TAG, "End consumption flow.");
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d(TAG, "Query inventory finished.");

        // be sure we're not already destroyed...
        if (mHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            Log.w(TAG, "Failed to query inventory: " + result);
            // On failure nothing is granted, and for a one-shot inventory check the helper is
            // released right away.
            if (disposeOnInventoryQuery) onDestroy();
            return;
        }

        // a test purchase is consumed right away
        if (inventory.hasPurchase(SKU_TEST)) {
            // The test purchase is consumed without a listener, so the test SKU can be bought
            // again.
            mHelper.consumeAsync(inventory.getPurchase(SKU_TEST), null);
        }

        Log.d(TAG, "Query inventory was successful.");

        // check if user has bought one of the valid donation packages
        for (PurchasableItem item : ITEMS) {
            // ITEMS is scanned in order and the loop stops at the first owned item, so the price
            // handed to goPro is the lowest owned one: owning donate_5 and donate_20 grants
            // goPro(5). goPro is skipped when the user is already pro.
            Purchase purchase = inventory.getPurchase(item.sku);
            if (purchase != null && verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "User has contributed");
                mHasDonated = true;
                if (!AccessControl.isProUser()) AccessControl.goPro(item.price);
                break;
            }
        }

        // check if user has bought the fix 3eur package...
        if (!mHasDonated) {
            // The fixed item counts only when no ITEMS SKU was found, so it never overrides a
            // price from the list.
            Purchase purchase = inventory.getPurchase(FIXED_3_EUROS.sku);
            if (purchase != null && verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "User has contributed: 3 Euros fixed");
                mHasDonated = true;
                if (!AccessControl.isProUser()) AccessControl.goPro(FIXED_3_EUROS.price);
            }
        }

        // if not mHasDonated, then we did not find any valid SKU in inventory...
        if (!mHasDonated) {
            Log.d(TAG, "User has no previous purchases");
        }


        // Disposal waits until this point so a one-shot check can finish granting before the
        // helper is released.
        if (disposeOnInventoryQuery) {
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The callbacks test for a null mHelper to ignore late results, and clearing setupDone
        // makes isAvailable false.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        setupDone = false;
    }

    /**
     * Verifies the developer payload of a purchase.
     * The payload is not checked; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }


    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

        if (mHelper == null) return;

        // Failures and rejected payloads report donationFailed. A successful purchase reports
        // donationSucceeded only for a known SKU, with the price from getPriceBySku and the
        // currency saved by donate.
        if (result.isFailure()) {
            Log.w(TAG, "Error purchasing: " + result);
            if (listener != null) listener.donationFailed();
            return;
        }

        if (!verifyDeveloperPayload(purchase)) {
            Log.w(TAG, "Error purchasing. Authenticity verification failed.");
            if (listener != null) listener.donationFailed();
            return;
        }

        Log.d(TAG, "Purchase successful: " + purchase.getSku());

        // A successful purchase of an unknown SKU, such as the test SKU, reports nothing to the
        // listener.
        if (isValidSKU(purchase.getSku())) {
            Log.d(TAG, "is valid SKU, report success");
            if (listener != null) {
                listener.donationSucceeded(getPriceBySku(purchase.getSku()), currencyCode);
            }
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Log.d(TAG, "Setup finished.");

        // A failed setup leaves setupDone false, so isAvailable reports false; the helper is kept
        // unless this is a one-shot check.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.w(TAG, "Problem setting up in-app billing: " + result);
            if (disposeOnInventoryQuery) onDestroy();
            return;
        }

        // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
        if (mHelper == null) return;

        // setupDone is set before the inventory query, so purchases become possible without
        // waiting for the inventory result.
        setupDone = true;

        Log.d(TAG, "Setup successful. Querying inventory.");
        mHelper.queryInventoryAsync(this);
    }

    /**
     * Prompts the user for an amount / contribution to our project.
     * This triggers the in-app purchase flow including google's finance screens.
     *
     * @param amount the amount which was selected by the user.
     */
    @Override
    public void donate(int amount, String currencyCode, boolean choseOwnPrice) {
        // The currency is saved here because onIabPurchaseFinished reports it from this field.
        this.currencyCode = currencyCode;
        if (listener != null) listener.donationStarted();

        int RC_REQUEST = 10001;
        String payload = "";
        // A price with no matching SKU, or a context that is not an Activity, starts no purchase
        // flow, though donationStarted has already been sent.
        String sku = getSkuByPrice(amount, choseOwnPrice);
        if (sku != null) {
            Log.d(TAG, "Donating: " + sku);
            if (ctx instanceof Activity) {
                // The result comes back through the Activity's onActivityResult, which must
                // forward it to this class's onActivityResult for the purchase callback to fire.
                mHelper.launchPurchaseFlow((Activity) ctx, sku, RC_REQUEST, this, payload);
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // After onDestroy there is no helper, so the result is reported as not handled.
        if (mHelper == null) return false;

        // Pass on the activity result to the helper for handling...
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getTextResId() {
        return R.string.donate_pay_with_google;
    }

    @Override
    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

	@Override
	public boolean hasDonated() {
		return mHasDonated;
	}

    @Override
    public boolean isAvailable() {
        // True only between a successful setup and onDestroy.
        return mHelper != null && setupDone;
    }


    /**
     * PaymentProcessor.doInventoryCheck sets this right after construction. The flag must be in
     * place before the setup or inventory callback arrives, since those callbacks are the only
     * places that read it.
     */
    public void disposeOnInventoryQuery(boolean flag) {
        disposeOnInventoryQuery = flag;
    }



}
