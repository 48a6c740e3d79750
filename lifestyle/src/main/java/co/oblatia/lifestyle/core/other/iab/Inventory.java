/*
 * Keeps one Purchase per SKU, which lookups by SKU read; add is package-private, so only code in
 * the iab package fills it.
 */
package co.oblatia.lifestyle.core.other.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reported, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * A second purchase with the same SKU replaces the first.
     */
    void add(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
