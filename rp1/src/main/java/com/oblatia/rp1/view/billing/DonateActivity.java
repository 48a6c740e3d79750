/*
 * Donation screen backed by in-app billing, with a PayPal button instead when no store app is
 * found. onCreate creates a BillingHelper and binds it to the billing service. It also picks test
 * group A or B from the device id hash to choose the texts, picks EUR or USD, and wires the seek
 * bar. The button handlers read the static donationAmount to start a purchase or open PayPal, and
 * purchase results come back through onActivityResult into the helper and the listener fields.
 * onDestroy releases the helper's service binding and references.
 */
package com.oblatia.rp1.view.billing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.Tracker;
import com.oblatia.rp1.billing.BillingHelper;
import com.oblatia.rp1.billing.BillingResult;
import com.oblatia.rp1.billing.BillingServiceConnection;
import com.oblatia.rp1.billing.InventoryListener;
import com.oblatia.rp1.billing.PurchaseFinishedListener;
import com.oblatia.rp1.billing.PurchaseInfo;
import com.oblatia.rp1.billing.SetupFinishedListener;
import com.oblatia.rp1.billing.SkuDetailsListener;
import com.oblatia.rp1.core.stats.summary.StatsSummary;
import com.oblatia.rp1.core.util.Logger;
import com.oblatia.rp1.core.util.Utils;
import com.oblatia.rp1.view.BaseActivity;

import java.util.List;
import java.util.Locale;

/**
 * Donation screen. Users are split into test groups A and B, which are shown different texts.
 */

public class DonateActivity extends BaseActivity {

	static final String		TAG						= "DonateActivity";

	/**
	 * Only ever assigned the literals A or B, which is why the == comparison in onCreate works.
	 */
	String						testGroup				= "A";

	BillingHelper				billingClient;

	boolean						benefitsActive			= false;
	/**
	 * Both flags are cleared together by onResetButtonClicked; thankYouShown decides which screen
	 * updateViewVisibility shows.
	 */
	boolean						thankYouShown			= false;

	/**
	 * Static, so shared by all instances, and only ever assigned string literals, which the ==
	 * checks in updateIntervalLabels rely on; with € the symbol follows the number (5€), otherwise
	 * it leads ($5).
	 */
	static String				currencySymbol			= "€";
	static String				currencyCode			= "EUR";
	/**
	 * Static amount in whole currency units, read by both donate buttons; while it is 0 the PayPal
	 * button does nothing.
	 */
	static int					donationAmount			= 0;

	// Seekbar amount -> product
	DonateProduct[]	donationProducts	= {
												new DonateProduct( 1, "com.oblatia.rp1.donate_1" ),
												new DonateProduct( 2, "com.oblatia.rp1.donate_2" ),
												new DonateProduct( 3, "com.oblatia.rp1.donate_3" ),
												new DonateProduct( 4, "com.oblatia.rp1.donate_4" ),
												new DonateProduct( 5, "com.oblatia.rp1.donate_5" ),
												new DonateProduct( 6, "com.oblatia.rp1.donate_6" ),
												new DonateProduct( 7, "com.oblatia.rp1.donate_7" ),
												new DonateProduct( 8, "com.oblatia.rp1.donate_8" ),
												new DonateProduct( 9, "com.oblatia.rp1.donate_9" ),
												new DonateProduct( 10, "com.oblatia.rp1.donate_10" ),
												new DonateProduct( 11, "com.oblatia.rp1.donate_11" ),
												new DonateProduct( 12, "com.oblatia.rp1.donate_12" ),
												new DonateProduct( 13, "com.oblatia.rp1.donate_13" ),
												new DonateProduct( 14, "com.oblatia.rp1.donate_14" ),
												new DonateProduct( 15, "com.oblatia.rp1.donate_15" ),
												new DonateProduct( 20, "com.oblatia.rp1.donate_20" ),
												new DonateProduct( 25, "com.oblatia.rp1.donate_25" ),
												new DonateProduct( 30, "com.oblatia.rp1.donate_30" ),
												new DonateProduct( 35, "com.oblatia.rp1.donate_35" ),
												new DonateProduct( 40, "com.oblatia.rp1.donate_40" ),
												new DonateProduct( 45, "com.oblatia.rp1.donate_45" ),
												new DonateProduct( 50, "com.oblatia.rp1.donate_50" ),
												new DonateProduct( 75, "com.oblatia.rp1.donate_75" ),
												new DonateProduct( 100, "com.oblatia.rp1.donate_100" ),
										};

	private SeekBar			donationBar				= null;
	TextView				seekBarValueText;
	TextView				seekBarPlainText;
	/**
	 * Set by detectGoogleMarket and read by updateViewVisibility to show either the store button
	 * or the PayPal button.
	 */
	private boolean			marketInstalled			= false;

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.donate_activity );

		this.actionBar = this.actionBarProvider.getActionBar();
		this.actionBar.setTitle( R.string.menu_donate );

		// decode the public key stored in the resources
		final String base64EncodedPublicKey = Utils.decodeKey( getResources().getString( R.string.billing_public_key ) );

		// Create the helper, passing it our context and the public key to verify signatures with
		Logger.debug( DonateActivity.TAG, "Creating IAB helper." );
		this.billingClient = new BillingHelper( this, base64EncodedPublicKey );

		// enable debug logging
		final BillingHelper helper = this.billingClient;
		helper.ensureNotDisposed();
		helper.debugLogging = true;

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Logger.debug( DonateActivity.TAG, "Starting setup." );
		final BillingHelper setupHelper = this.billingClient;
		final SetupFinishedListener setupListener = new SetupHandler( this );
		setupHelper.ensureNotDisposed();
		// Repeats the helper's setup steps inline: a second setup on the same helper is refused,
		// and the billing service is bound only if some installed service resolves the bind
		// intent.
		if( setupHelper.setupDone ) {
			throw new IllegalStateException( "IAB helper is already set up." );
		}
		setupHelper.trace();
		setupHelper.serviceConnection = new BillingServiceConnection( setupHelper, setupListener );
		final Intent serviceIntent = new Intent( "com.android.vending.billing.InAppBillingService.BIND" );
		serviceIntent.setPackage( "com.android.vending" );
		// If no service answers the bind intent, the listener is told of the failure at once,
		// synchronously inside onCreate, instead of through a connection callback.
		if( !setupHelper.context.getPackageManager().queryIntentServices( serviceIntent, 0 ).isEmpty() ) {
			setupHelper.context.bindService( serviceIntent, setupHelper.serviceConnection, Context.BIND_AUTO_CREATE );
		} else {
			setupListener.onSetupFinished( new BillingResult( 3, "Billing service unavailable on device." ) );
		}

		String code = Utils.getDeviceId();
		// The hash only picks the test group: a hash of 7 has its low bit set and gives group A, a
		// hash of 8 gives B, so a device keeps its group as long as getDeviceId returns the same
		// id.
		int codeInt = code.hashCode();

		Logger.verbose( DonateActivity.TAG, "device_id_hash: " + codeInt );

		// determine testgroup
		this.testGroup = ( ( codeInt & 1 ) != 0 ) ? "A" : "B";

		Logger.verbose( DonateActivity.TAG, "Testgroup: " + this.testGroup );

		if( this.testGroup == "A" ) {
			// set title text
			final TextView title = (TextView)findViewById( R.id.donate_title );
			title.setText( getResources().getString( R.string.donate_title_A ) );

			// set large text
			final int timeOfferTaken = StatsSummary.getInstance( getApplicationContext() ).getTotalOfftimeTaken();
			Logger.verbose( DonateActivity.TAG, "total_offtime_taken: " + timeOfferTaken );

			final String str1 = " ";
			String str2 = str1;
			// Above 3000 the total is formatted and wrapped in the middle sentence; otherwise the
			// middle part is a single space, so the text reads A1 followed directly by A3.
			if( timeOfferTaken > 3000 ) {
				final String dur = Utils.formatDuration( this, timeOfferTaken, true );
				str2 = " " + String.format( getResources().getString( R.string.donate_text_A2 ), dur ) + " ";
			}

			final String text = getResources().getString( R.string.donate_text_A1 ) + str2 + getResources().getString( R.string.donate_text_A3 );
			final TextView textView = (TextView)findViewById( R.id.donate_text );
			textView.setText( Utils.formatHtml( text ) );

			// set small text
			final TextView txt = (TextView)findViewById( R.id.donate_subtitle );
			txt.setText( getResources().getString( R.string.donate_subtitle_A ) );
		} else {
			// set title text
			final TextView title = (TextView)findViewById( R.id.donate_title );
			title.setText( getResources().getString( R.string.donate_title_B ) );

			// set large text
			final TextView textView = (TextView)findViewById( R.id.donate_text );
			textView.setText( getResources().getString( R.string.donate_text_B ) );

			// set small text
			final TextView txt = (TextView)findViewById( R.id.donate_subtitle );
			txt.setText( getResources().getString( R.string.donate_subtitle_B ) );

			// show average (only for group B)
			findViewById( R.id.donation_bar_average ).setVisibility( View.VISIBLE );

		}

		// Track usage
		Tracker.getInstance().trackTestGroup( this.testGroup );

		// only display EUR or USD
		final String language = Locale.getDefault().toString();
		// USD needs both the locale check and the country check to pass; any other combination,
		// including a US locale with another country, falls back to EUR.
		final String country2 = Utils.getCountryCode();
		if( language.contains( "_US" ) && ( country2 == "US" ) ) {
			DonateActivity.currencySymbol = "$";
			DonateActivity.currencyCode = "USD";
		} else {
			DonateActivity.currencySymbol = "€";
			DonateActivity.currencyCode = "EUR";
		}

		// Sets marketInstalled, which updateViewVisibility reads when it chooses between the store
		// and PayPal buttons.
		detectGoogleMarket();

		// register seekbar for activation
		donationBar = (SeekBar)findViewById( R.id.donation_bar );
		seekBarValueText = (TextView)findViewById( R.id.seekbarvalue );
		seekBarPlainText = (TextView)findViewById( R.id.seekbarvalueplain );

		( (TextView)findViewById( R.id.donation_bar_average ) ).setText( getResources().getString( R.string.donate_average_value ) + ": " + "12.43"
				+ DonateActivity.currencySymbol );
		// The listener is registered before setProgress, so it also sees the initial progress of
		// 90.
		donationBar.setOnSeekBarChangeListener( this.seekBarListener );

		donationBar.setProgress( 90 );
		donationBar.refreshDrawableState();

	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when onCreate registers it.
	 */
	SeekBar.OnSeekBarChangeListener		seekBarListener	= new DonationBarListener( this );

	/** Accepts every purchase; the SKU is read but not checked. */
	static boolean isPurchaseValid( final PurchaseInfo p ) {

		final String payload = p.sku;

		return true;
	}

	// whether one of the donation products has the given SKU
	static boolean hasDonationSku( final DonateActivity activity, final String sku ) {
		// Linear scan over donationProducts that stops at the first equal SKU; an SKU not in the
		// table, such as the one used by the upgrade button, gives false.
		boolean found = false;
		for( final DonateProduct dp : activity.donationProducts ) {
			if( dp.sku.equals( sku ) ) {
				found = true;
				break;
			}
		}
		return found;
	}

	// amount of the donation product with the given SKU, 0 if there is none
	static int getAmountForSku( final DonateActivity activity, final String sku ) {
		// Same scan, returning the amount: donate_25 gives 25, and an SKU not in the table gives
		// 0.
		int amount = 0;
		for( final DonateProduct dp : activity.donationProducts ) {
			if( dp.sku.equals( sku ) ) {
				amount = dp.amount;
				break;
			}
		}
		return amount;
	}

	private void detectGoogleMarket() {
		// detect if google market installed
		final List<PackageInfo> packList = getApplication().getPackageManager().getInstalledPackages( PackageManager.GET_UNINSTALLED_PACKAGES );

		for( int i = 0; i < packList.size(); i++ ) {
			final PackageInfo packInfo = packList.get( i );
			// Either of the two store package names sets marketInstalled, and the loop stops at
			// the first match.
			if( ( ( packInfo.packageName.equals( "com.google.market" ) ) || ( packInfo.packageName.equals( "com.android.vending" ) ) ) ) {
				this.marketInstalled = true;
				break;
			}
		}

	}

	/*
	 *
	 * ui functions
	 */
	public void onResetButtonClicked( final View arg0 ) {
		Logger.debug( DonateActivity.TAG, "Reset button clicked." );
		// Clears both flags and refreshes, so the main screen shows again instead of the thank-you
		// screen.
		benefitsActive = false;
		thankYouShown = false;
		updateViewVisibility();

		Logger.debug( DonateActivity.TAG, "Benefits lost, donation resetted." );
	}

	public void onDonateButtonClicked( final View arg0 ) {
		Logger.debug( DonateActivity.TAG, "Donate button clicked; launching purchase flow for donation." );

		// Hides the main screen and shows the wait screen while the purchase flow runs.
		setLoadingState( true );

		// get sku for donation amount
		final int amount = DonateActivity.donationAmount;
		String sku = null;
		// try to translate seekbar value to sku
		for( final DonateProduct dp : donationProducts ) {
			if( dp.amount == amount ) {
				sku = dp.sku;
				break;
			}
		}

		if( sku != null ) {
			Logger.debug( DonateActivity.TAG, "Donating: " + sku );
			// launch the purchase UI flow.
			// Completion is reported to purchaseFinishedListener
			final String payload = "";
			this.billingClient.launchPurchaseFlow( this, sku, this.purchaseFinishedListener, payload );
		}
	}

	public void onDonatePayPalButtonClicked( final View arg0 ) {
		Logger.debug( DonateActivity.TAG, "Donate PayPal button clicked; opening PayPal URL" );
		// Acts only once an amount is chosen; the URL then carries the amount as whole units plus
		// an encoded .00 and the current currency code, so 5 with EUR becomes 5.00 EUR.
		if( DonateActivity.donationAmount > 0 ) {
			final String paypalUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_donations" + "&business=donate%40donations%2eexample" + "&lc=DE"
					+ "&item_name=" + "(%20OFFTIME%20)%20-%20Contribution%20to%20Development" + "&amount=" + DonateActivity.donationAmount + "%2e00"
					+ "&currency_code=" + DonateActivity.currencyCode + "&no_note=0" + "&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHostedGuest";

			Logger.debug( DonateActivity.TAG, "Donating: " + DonateActivity.donationAmount + DonateActivity.currencyCode + " to PayPal" );
			final Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( paypalUrl ) );
			startActivity( browserIntent );

		}
	}

	public void onUpgradeAppButtonClicked( final View arg0 ) {
		Logger.debug( DonateActivity.TAG, "Upgrade button clicked; launching purchase flow for upgrade." );
		setLoadingState( true );

		final String payload = "";

		// Uses a fixed SKU that is not among donationProducts.
		this.billingClient.launchPurchaseFlow( this, "android.test.purchased", this.purchaseFinishedListener, payload );
	}

	public void onShareButtonClicked( final View arg0 ) {
		final Intent sendIntent = new Intent();
		sendIntent.setAction( Intent.ACTION_SEND );
		sendIntent.putExtra( Intent.EXTRA_TEXT, getResources().getText( R.string.donate_thankyou_share_intent_text ) );
		sendIntent.setType( "text/plain" );
		startActivity( Intent.createChooser( sendIntent, getResources().getText( R.string.donate_thankyou_share_intent_title ) ) );
	}
	
	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug( DonateActivity.TAG, "Destroying helper." );

		// very important:
		if( this.billingClient != null ) {
			final BillingHelper helper = this.billingClient;
			helper.trace();
			// Tears the helper down in order: the service is unbound while context and connection
			// are still set, then disposed is set and every reference is dropped.
			helper.setupDone = false;
			if( helper.serviceConnection != null ) {
				helper.trace();
				if( helper.context != null ) {
					helper.context.unbindService( helper.serviceConnection );
				}
			}
			helper.disposed = true;
			helper.context = null;
			helper.serviceConnection = null;
			helper.service = null;
			helper.purchaseListener = null;
			// Clearing the field makes a later onActivityResult return early instead of reaching a
			// disposed helper.
			this.billingClient = null;
		}

	}

	// updates UI to reflect model
	public final void updateViewVisibility() {
		// refresh UI
		if( this.marketInstalled ) {
			findViewById( R.id.donate_button ).setVisibility( View.VISIBLE );
			findViewById( R.id.donate_paypal_button ).setVisibility( View.GONE );
		} else {
			findViewById( R.id.donate_button ).setVisibility( View.GONE );
			findViewById( R.id.donate_paypal_button ).setVisibility( View.VISIBLE );

		}

		// selectively display appropriate screen
		findViewById( R.id.screen_main ).setVisibility( this.thankYouShown ? View.GONE : View.VISIBLE );
		// This method always shows exactly one of the main and thank-you screens.
		findViewById( R.id.screen_thankyou ).setVisibility( this.thankYouShown ? View.VISIBLE : View.GONE );

	}

	// updates the interval labels to the current currency
	public final void updateIntervalLabels() {
		( (TextView)findViewById( R.id.interval1 ) ).setText( DonateActivity.currencySymbol == "€" ? "1" + DonateActivity.currencySymbol
				: DonateActivity.currencySymbol + "1" );
		( (TextView)findViewById( R.id.interval2 ) ).setText( DonateActivity.currencySymbol == "€" ? "3" + DonateActivity.currencySymbol
				: DonateActivity.currencySymbol + "3" );
		( (TextView)findViewById( R.id.interval3 ) ).setText( DonateActivity.currencySymbol == "€" ? "5" + DonateActivity.currencySymbol
				: DonateActivity.currencySymbol + "5" );
		( (TextView)findViewById( R.id.interval4 ) ).setText( DonateActivity.currencySymbol == "€" ? "15" + DonateActivity.currencySymbol
				: DonateActivity.currencySymbol + "15" );
		( (TextView)findViewById( R.id.interval5 ) ).setText( DonateActivity.currencySymbol == "€" ? "25" + DonateActivity.currencySymbol
				: DonateActivity.currencySymbol + "25" );
		( (TextView)findViewById( R.id.interval6 ) ).setText( DonateActivity.currencySymbol == "€" ? "50" + DonateActivity.currencySymbol
				: DonateActivity.currencySymbol + "50" );
		( (TextView)findViewById( R.id.interval7 ) ).setText( DonateActivity.currencySymbol == "€" ? "100" + DonateActivity.currencySymbol
				: DonateActivity.currencySymbol + "100" );

	}

	// Enables or disables the "please wait" screen.
	final void setLoadingState( final boolean isWaiting ) {
		// Only touches the main and wait screens; the thank-you screen keeps whatever
		// updateViewVisibility last set.
		findViewById( R.id.screen_main ).setVisibility( isWaiting ? View.GONE : View.VISIBLE );
		findViewById( R.id.screen_wait ).setVisibility( isWaiting ? View.VISIBLE : View.GONE );
	}

	static void logError( final String str ) {
		Logger.error( DonateActivity.TAG, "**** OFFTIME Donation Error: " + str );
	}


	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		Logger.debug( TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data );
		// Once onDestroy has run the helper is gone, so any late result is ignored.
		if( this.billingClient == null ) {
			return;
		}
		
		// Results the helper does not claim as its own go to the base class.
		if( !this.billingClient.handleActivityResult( requestCode, resultCode, data ) ) {
			super.onActivityResult( requestCode, resultCode, data );
		}
		else {
			Logger.debug( TAG, "onActivityResult handled by IABUtil." );
		}
	}
	
	
	// Listener that's called when we finish querying the items and subscriptions we own
	InventoryListener inventoryListener = new InventoryHandler( this );
	
	// Listener that's called after a purchase
	PurchaseFinishedListener purchaseFinishedListener = new PurchaseHandler( this );
	
	/**
	 * Created during construction with a reference to this activity, like the other listener
	 * fields.
	 */
	SkuDetailsListener skuDetailsListener = new SkuDetailsHandler( this );
	
}
