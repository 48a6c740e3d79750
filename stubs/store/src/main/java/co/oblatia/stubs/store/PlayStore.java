/*
 * Answers the billing binder's transactions from in-memory state kept per calling package.
 * onTransact reads the header every call shares (API version, package, first string), dispatches
 * on the transaction code, and writes either a bare response code or a Bundle. Purchases stay in
 * owned until consumed. The letThrough flag is used up by the first buy intent asked for a sold
 * product.
 */
package co.oblatia.stubs.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the host's store, which can't be had here: the in-app billing service of the package
 * {@code com.android.vending} that {@code com.android.vending.billing.InAppBillingService.BIND}
 * binds, answering its binder protocol ({@code com.android.vending.billing.IInAppBillingService},
 * in-app API versions 3 to 9, one-time products only). Its catalog sells each product asked for
 * whose id ends on an amount ({@code offtime_3e}, {@code donate_15}) at that many euros; an id
 * without one is not sold. It holds no purchases: a purchase flow ends cancelled, unless a test's
 * own call ({@link #letNextPurchaseThrough()}) lets the next one through; then the product is the
 * buyer's, and the store's checkout (the buy intent's activity) carries the purchase that it
 * answers with. {@link #install} registers it with Robolectric's host, as a device has it.
 */
public class PlayStore extends Binder {
    public static final String PACKAGE = "com.android.vending";
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Context context;
    /** The purchases held, by buyer's package, then product id. */
    private final Map<String, Map<String, JSONObject>> owned = new LinkedHashMap<>();
    private boolean letThrough;
    /** The calls answered, as "call package argument" (the type, the products, the product or the token). */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public PlayStore(Context context) {
        this.context = context;
        attachInterface(null, DESCRIPTOR);
    }

    /** Installs the store's package and its billing service on the host, bound to this binder. */
    public static PlayStore install(Application host) {
        PlayStore store = new PlayStore(host);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // a system app, as a device's store is
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/system/priv-app/" + PACKAGE + "/base.apk";
        shadowOf(host.getPackageManager()).installPackage(info);
        ComponentName service = new ComponentName(PACKAGE, PlayStore.class.getName());
        shadowOf(host.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(host.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BIND));
        // bound by its action and package, or by the component that resolving them gave
        for (Intent bind : new Intent[] {new Intent(BIND).setPackage(PACKAGE), new Intent(BIND).setPackage(PACKAGE).setComponent(service)}) {
            shadowOf(host).setComponentNameAndServiceForBindServiceForIntent(bind, service, store);
        }
        return store;
    }

    /** A test's own call: the next purchase flow goes through instead of ending cancelled. */
    public synchronized void letNextPurchaseThrough() {
        letThrough = true;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = data.readInt();
        String packageName = data.readString();
        String first = data.readString();
        switch (code) {
            // Only "inapp" gets OK here, while the Play Store's service also answers OK for "subs"
            // where subscriptions are supported, which this stub never does.
            case 1: // isBillingSupported(type)
                log("isBillingSupported", packageName, first);
                answer(reply, apiVersion >= 3 && apiVersion <= 9 && "inapp".equals(first) ? OK : BILLING_UNAVAILABLE);
                return true;
            case 2: // getSkuDetails(type, {ITEM_ID_LIST})
                ArrayList<String> skus = readBundle(data).getStringArrayList("ITEM_ID_LIST");
                log("getSkuDetails", packageName, String.join(",", skus));
                answer(reply, skuDetails(skus));
                return true;
            case 3: // getBuyIntent(sku, type, payload)
            case 8: // getBuyIntentExtraParams(sku, type, payload, extras)
                log("getBuyIntent", packageName, first);
                // The type argument is read past and ignored, as are the extras of call 8, so a
                // "subs" request is handled as a one-time product.
                data.readString();
                answer(reply, buyIntent(packageName, first, data.readString()));
                return true;
            case 4: // getPurchases(type, continuationToken)
            // The continuation token and the extras are never read: all purchases come back in one
            // answer, without the INAPP_CONTINUATION_TOKEN paging that the Play Store's service
            // can return.
            case 11: // getPurchasesExtraParams(type, continuationToken, extras)
                log("getPurchases", packageName, first);
                answer(reply, purchases(packageName));
                return true;
            case 5: // consumePurchase(token)
                log("consumePurchase", packageName, first);
                answer(reply, consume(packageName, first));
                return true;
            case 12: // consumePurchaseExtraParams(token, extras)
                log("consumePurchase", packageName, first);
                answer(reply, response(consume(packageName, first)));
                return true;
            case 902: // acknowledgePurchaseExtraParams(token, extras)
                log("acknowledgePurchase", packageName, first);
                answer(reply, response(acknowledge(packageName, first)));
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private void log(String call, String packageName, String argument) {
        calls.add(call + " " + packageName + " " + argument);
    }

    /** The catalog's product: sold when its id ends on an amount, at that many euros. */
    private static JSONObject product(String sku) {
        Matcher amount = Pattern.compile("(\\d+)\\D*$").matcher(sku);
        if (!amount.find()) {
            return null;
        }
        long euros = Long.parseLong(amount.group(1));
        NumberFormat price = NumberFormat.getCurrencyInstance();
        price.setCurrency(Currency.getInstance("EUR"));
        try {
            return new JSONObject().put("productId", sku).put("type", "inapp").put("title", sku).put("description", "")
                    .put("price", price.format(euros)).put("price_amount_micros", euros * 1_000_000L).put("price_currency_code", "EUR");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle skuDetails(List<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            JSONObject product = product(sku);
            if (product != null) {
                details.add(product.toString());
            }
        }
        Bundle answer = response(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    private synchronized Bundle buyIntent(String packageName, String sku, String payload) {
        if (product(sku) == null) {
            return response(ITEM_UNAVAILABLE);
        }
        if (!letThrough) {
            return response(USER_CANCELED);
        }
        letThrough = false;
        // The Play Store records a purchase only after the user completes its checkout, but here
        // the product becomes owned as soon as the buy intent is made, whether or not that intent
        // is ever launched.
        Map<String, JSONObject> bought = owned.computeIfAbsent(packageName, p -> new LinkedHashMap<>());
        if (bought.containsKey(sku)) {
            return response(ITEM_ALREADY_OWNED);
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", payload == null ? "" : payload)
                    .put("purchaseToken", UUID.randomUUID().toString()).put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        bought.put(sku, purchase);
        // the checkout answers the purchase, unsigned: the stand-in has no store key
        Intent checkout = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE)
                .putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
        Bundle answer = response(OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, bought.size(), checkout, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    private synchronized Bundle purchases(String packageName) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (JSONObject purchase : owned.getOrDefault(packageName, Collections.emptyMap()).values()) {
            skus.add(purchase.optString("productId"));
            data.add(purchase.toString());
            signatures.add("");
        }
        Bundle answer = response(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    private synchronized int consume(String packageName, String token) {
        JSONObject purchase = find(packageName, token);
        if (purchase == null) {
            return ITEM_NOT_OWNED;
        }
        owned.get(packageName).remove(purchase.optString("productId"));
        return OK;
    }

    private synchronized int acknowledge(String packageName, String token) {
        JSONObject purchase = find(packageName, token);
        if (purchase == null) {
            return ITEM_NOT_OWNED;
        }
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return OK;
    }

    private JSONObject find(String packageName, String token) {
        for (JSONObject purchase : owned.getOrDefault(packageName, Collections.emptyMap()).values()) {
            if (purchase.optString("purchaseToken").equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    private static void answer(Parcel reply, int code) {
        reply.writeNoException();
        reply.writeInt(code);
    }

    private static void answer(Parcel reply, Bundle answer) {
        reply.writeNoException();
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
    }
}
