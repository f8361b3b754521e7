/*
 * Stand-in for the in-app billing helper's inventory (billing.*), which no registry serves: the
 * purchases owned, by SKU.
 */
package billing;

import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    /** The purchase of this SKU, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
