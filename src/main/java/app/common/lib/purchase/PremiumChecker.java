/*
 * Decides whether a billing purchase makes the premium features active. The three conditions are
 * checked in order, so a null purchase stops the check before any getter is called.
 */
package app.common.lib.purchase;

import android.content.Context;

import billing.Purchase;

/**
 * The app's own check of a billing purchase. A purchase counts only while it is in the purchased
 * state and was made for this app's package; a null purchase (not owned) never does.
 */
public class PremiumChecker {

    private PremiumChecker() {}

    public static boolean isActive(Context context, Purchase purchase) {
        return purchase != null
                && purchase.getPurchaseState() == Purchase.STATE_PURCHASED
                && context.getPackageName().equals(purchase.getPackageName());
    }
}
