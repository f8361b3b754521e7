/*
 * Stand-in for the in-app billing helper's purchase record (billing.*), which no registry serves:
 * the product, the package it was bought for and its state.
 */
package billing;

public class Purchase {
    public static final int STATE_PURCHASED = 0;
    public static final int STATE_CANCELED = 1;

    private final String sku;
    private final String packageName;
    private final int purchaseState;

    public Purchase(String sku, String packageName, int purchaseState) {
        this.sku = sku;
        this.packageName = packageName;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
