/*
 * Reads a purchase's JSON once, at construction, and keeps only the product ID as SKU and the
 * purchase token.
 */
package co.oblatia.lifestyle.core.other.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bought item, as the store's purchase data tells it: its SKU and the token that consumes it.
 */
public class Purchase {
    private final String sku;
    private final String token;

    /**
     * Throws JSONException when the JSON is malformed or either field is missing, so no
     * half-filled Purchase exists.
     */
    public Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.sku = data.getString("productId");
        this.token = data.getString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ")";
    }
}
