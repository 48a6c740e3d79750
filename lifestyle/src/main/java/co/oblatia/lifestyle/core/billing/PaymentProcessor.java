/*
 * Abstract base for donation processors, with static helpers that pick one: Google Play billing
 * when a Play Store package is installed, and the PayPal page otherwise. doInventoryCheck builds a
 * throwaway Play processor that only restores earlier purchases and releases itself after its
 * callbacks. Subclasses implement the donation flow and report it through PaymentListener.
 */
package co.oblatia.lifestyle.core.billing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * in-app billing payment interface.
 * Provides a common interface across PayPalPayment and GooglePlayPayment instances.
 * Provides methods for interacting with Google Play and the PayPal web page.
 */
abstract public class PaymentProcessor {
    /**
     * donationSucceeded receives the price of the purchased SKU and the currency that was given to
     * donate.
     */
    public interface PaymentListener {
        public void donationStarted();
        public void donationSucceeded(int choice, String currency);
        public void donationFailed();
    }

    /**
     * List of package names for all known Google app stores...
     */
    private static final String[] PLAY_STORE_PACKAGES = { "com.google.market", "com.android.vending" };

    /**
     * Checks if the app store "apk" is installed on the device.
     * @return true if a Google play store is installed, false if not.
     */
    public static boolean isGooglePlayStoreInstalled(Context ctx) {
        // The loop stops at the first package found, and a missing package moves on to the next
        // name, so false means none of them is installed.
        boolean found = false;
        PackageManager pm = ctx.getPackageManager();

        for (String appName : PLAY_STORE_PACKAGES) {
            try {
                pm.getApplicationInfo(appName, 0);
                found = true;
            } catch (PackageManager.NameNotFoundException ignored) { continue; }
            break;
        }

        return found;
    }

    /**
     * does the inventory check and shuts itself down...
     */
    public static void doInventoryCheck(Context ctx) {
        if (isGooglePlayStoreInstalled(ctx)) {
            // The instance is not kept: the flag makes it dispose itself after a failed setup or
            // after the inventory callback.
            new GooglePlayPayment(ctx).disposeOnInventoryQuery(true);
        }
    }

    public static PaymentProcessor getProcessor(Context ctx) {
        // The caller owns the returned processor and should call onDestroy when done, which for
        // the Play variant disposes the billing helper.
        return isGooglePlayStoreInstalled(ctx) ? new GooglePlayPayment(ctx) : new PayPalPayment(ctx);
    }


    /**
     * Listener notified about the donation flow. May be null.
     */
    protected PaymentListener listener;


    /**
     * Starts the donation flow.
     *
     * @param amount        the amount which was selected by the user.
     * @param currencyCode  the currency which corresponds to the user's location.
     * @param choseOwnPrice flag indicating whether a static or dynamic donation option was selected.
     */
    public abstract void donate(int amount, String currencyCode, boolean choseOwnPrice);



    /**
     * @return true if a previous donation of the user is known, false if not.
     */
    public abstract boolean hasDonated();

    /**
     * Tells whether donate can run now: the Play variant needs finished setup, while PayPal is
     * always ready.
     */
    public abstract boolean isAvailable();

    /**
     * @return text resource id which is used inside the dialog for the user to select a donation option.
     */
    public abstract int getTextResId();

    /**
     * Returns true when the processor handled the activity result.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onDestroy();
    /**
     * GooglePlayPayment overrides this to fill its own field, and PayPalPayment ignores the
     * listener.
     */
    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }
    /**
     * Null means there is no extra note, and PayPalPayment overrides this.
     */
    public String getAdditionalInfo() {
        return null;
    }
}
