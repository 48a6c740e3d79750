/*
 * Talks to the Play Store's billing service directly over its binder. startSetup binds the service
 * and, once connected, asks whether in-app items are supported. Every other call then sends a raw
 * transaction through call and reads the answer Bundle. A purchase is split in two:
 * launchPurchaseFlow starts checkout and remembers the request code and listener, and
 * handleActivityResult, which the host activity must forward results to, finishes it. Despite
 * their Async names, the other calls run on the caller's thread, and without a connection they
 * report an error result.
 */
package co.oblatia.lifestyle.core.other.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;

/**
 * Stand-in of the Google Play in-app billing helper (sample code that apps copied; not served): it
 * binds the host's store as that helper does (com.android.vending.billing.InAppBillingService.BIND
 * in com.android.vending) and speaks version 3 of its binder protocol
 * (com.android.vending.billing.IInAppBillingService). Set-up asks whether in-app billing is
 * supported, the inventory holds the store's purchases of this app, a purchase asks the store for
 * the product's buy intent and starts its checkout, whose result comes back through
 * handleActivityResult. Purchases are not checked against the app's key, which is hidden.
 */
public class IabHelper {
    /**
     * The store's response codes that this code names; any other code passes through as a plain
     * number into IabResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final String SERVICE = "com.android.vending.billing.IInAppBillingService";
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Each code must match the store interface's method order, since AIDL numbers transactions
     * from FIRST_CALL_TRANSACTION (1) upward; a wrong code calls a different method.
     */
    private static final int IS_BILLING_SUPPORTED = 1, GET_BUY_INTENT = 3, GET_PURCHASES = 4, CONSUME_PURCHASE = 5;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context ctx;
    /**
     * Set on connect and cleared on disconnect or dispose; call refuses to run while it is null.
     */
    private IBinder service;
    private ServiceConnection connection;
    /**
     * Only one purchase can be pending: a second launchPurchaseFlow replaces the remembered code
     * and listener.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the binding does not hold the activity that made the
        // helper; dispose must still unbind.
        this.ctx = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Checks that some service answers the bind intent, so a device without the store reports
        // unavailable at once and never binds.
        if (ctx.getPackageManager().queryIntentServices(bind, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Stored before the first call, since call reads it.
                service = binder;
                IabResult result;
                try {
                    Parcel reply = call(IS_BILLING_SUPPORTED, ITEM_TYPE_INAPP);
                    // The first int of the reply is the response code, 0 meaning OK.
                    result = new IabResult(reply.readInt(), "In-app billing set up.");
                    reply.recycle();
                } catch (RemoteException e) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "The store failed: " + e);
                }
                // ServiceConnection callbacks run on the main thread, so the listener does too.
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // The connection arrives later in onServiceConnected; until then every other call fails
        // with an error result.
        ctx.bindService(bind, connection, Context.BIND_AUTO_CREATE);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            // The null third string is the continuation token, so the store returns its first
            // batch of owned items.
            Bundle owned = bundle(call(GET_PURCHASES, ITEM_TYPE_INAPP, null));
            // Bundle.getInt answers 0 for a missing key, so an absent RESPONSE_CODE reads as OK.
            result = new IabResult(owned.getInt("RESPONSE_CODE"), "Inventory from the store.");
            if (result.isSuccess()) {
                // Each entry is one purchase's JSON. A bad entry turns the whole query into an
                // error result, and the inventory keeps the purchases added before it.
                for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    inventory.add(new Purchase(json));
                }
            }
        } catch (RemoteException | JSONException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "The store's inventory failed: " + e);
        }
        // The listener always gets an inventory, empty when nothing could be read.
        listener.onQueryInventoryFinished(result, inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result;
        try {
            // The store identifies the purchase to consume by its token.
            Parcel reply = call(CONSUME_PURCHASE, purchase.getToken());
            result = new IabResult(reply.readInt(), "Consumed " + purchase.getSku());
            reply.recycle();
        } catch (RemoteException e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "The store failed: " + e);
        }
        if (listener != null) listener.onConsumeFinished(purchase, result);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        try {
            // Arguments follow the store's order: product id, item type, developer payload.
            Bundle buy = bundle(call(GET_BUY_INTENT, sku, ITEM_TYPE_INAPP, payload));
            int response = buy.getInt("RESPONSE_CODE");
            // A refusal is reported at once and nothing is remembered, so handleActivityResult
            // will not claim a later result.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            // Remembered before checkout starts, so its result cannot come back before the helper
            // expects it.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            PendingIntent checkout = buy.getParcelable("BUY_INTENT");
            // The empty Intent is the fill-in, and the three zeros give no flag mask, flag values
            // or extra flags.
            activity.startIntentSenderForResult(checkout.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "The store failed: " + e), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or with no purchase pending, is left to the activity
        // by answering false.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the call, so each result is delivered once, even when the listener starts
        // another purchase.
        purchaseListener = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // A cancelled checkout or missing data is reported as user-cancelled, whatever code the
        // store sent.
        if (resultCode != Activity.RESULT_OK || json == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase cancelled."), null);
            return true;
        }
        try {
            // A missing RESPONSE_CODE reads as OK; a present non-OK code is passed on together
            // with the purchase.
            listener.onIabPurchaseFinished(new IabResult(data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK), "Purchase done."), new Purchase(json));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "A bad purchase: " + e), null);
        }
        return true;
    }

    public void dispose() {
        if (connection != null) {
            ctx.unbindService(connection);
            connection = null;
        }
        // With service null, every call fails with an error result until startSetup binds again.
        service = null;
    }

    /** One call on the store: its interface, the API version, this package, then the call's strings. */
    private Parcel call(int code, String... args) throws RemoteException {
        if (service == null) {
            throw new RemoteException("not connected to the store");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(SERVICE);
        // Version 3 of the billing interface; the store answers according to this version.
        data.writeInt(3);
        data.writeString(ctx.getPackageName());
        for (String arg : args) {
            data.writeString(arg);
        }
        try {
            // Flag 0 makes the transaction synchronous, so it waits for the store's reply.
            service.transact(code, data, reply, 0);
            // readException rethrows a remote exception the store wrote; otherwise it moves past
            // the header so readers start at the result.
            reply.readException();
        } finally {
            // Only the outgoing parcel is recycled here; the reply belongs to the caller, and each
            // reader recycles it after use.
            data.recycle();
        }
        return reply;
    }

    private static Bundle bundle(Parcel reply) {
        // A non-zero marker int means a Bundle follows, as AIDL writes parcelables; zero stands
        // for null, which becomes an empty Bundle.
        Bundle answer = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : new Bundle();
        reply.recycle();
        return answer;
    }
}
