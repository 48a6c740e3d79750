/*
 * Sends donations to a PayPal donation page opened with an ACTION_VIEW intent, with the amount and
 * currency written into the query string. The browser reports nothing back, so the listener is
 * ignored and onActivityResult never handles a result. For the same reason hasDonated is always
 * false, and the processor is always available.
 */
package co.oblatia.lifestyle.core.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.util.Log;

public class PayPalPayment extends PaymentProcessor {
	private static final String TAG = "PayPayPayment";

    /**
     * Context used for the redirect to the paypal page.
     */
    private Context ctx;



	public PayPalPayment(Context ctx) {
        Log.d(TAG, "using PayPal for payments");

        this.ctx = ctx;
	}



    /**
     * Start the donation flow by redirecting the user to the Paypal site.
     *
     * @param amount        the amount which was selected by the user.
     * @param choseOwnPrice flag which indicates whether a dynamic or static donation amount was chosen.
     */
    @Override
	public void donate(int amount, String currency, boolean choseOwnPrice) {
        // Amounts of zero or below open nothing. choseOwnPrice is ignored, and the amount goes in
        // as a whole number, so 5 with EUR asks for five euros.
        if (amount > 0) {
			Log.d(TAG, "Donating: " + amount + currency + " to PayPal");
			String data = "https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=donations%40app%2eexample&lc=DE&item_name=(%20OFFTIME%20)%20-%20Contribution%20to%20Development&amount="
					+ amount + "%2e00&currency_code=" + currency + "&no_note=0&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHostedGuest";
			// The page opens in whatever app handles the URL, and nothing is reported back.
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
		}
    }

    //we cannot get callback from paypal so we can just ignore this
    @Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

    //no required cleanup
    @Override
    public void onDestroy() {

    }

    @Override
    public int getTextResId() {
		return R.string.donate_pay_with_paypal;
	}

    //Can not get callback so we can just ignore this
    @Override
    public void setListener(PaymentListener listener) {

    }

    @Override
	public boolean hasDonated() {
		return false;
	}

    @Override
    public String getAdditionalInfo() {
        // Returns the PayPal note from string resources in place of the base class's null.
        return ctx.getString(R.string.paypal_additional_info);
    }

    @Override
    public boolean isAvailable() {
        return true; //Paypal button is always available
    }
    
}
