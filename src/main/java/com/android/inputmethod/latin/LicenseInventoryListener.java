/*
 * Second step of the emoticon panel's billing check: when the inventory arrives, the panel is made
 * premium if either product id has an active purchase. A failed query leaves the panel as it was.
 */
package com.android.inputmethod.latin;

import android.content.Context;

import app.common.lib.purchase.PremiumChecker;
import billing.BillingHelper;
import billing.BillingResult;
import billing.Inventory;

/**
 * Makes the panel premium when either premium product is owned.
 */
class LicenseInventoryListener implements BillingHelper.InventoryListener {
  final EmoticonInputView view;

  LicenseInventoryListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onInventoryReceived(BillingResult result, Inventory inventory) {
    if (result.isFailure()) {
      return;
    }
    Context context = view.getContext();
    // Either purchase alone is enough, and when neither is active the panel is set non-premium,
    // even if the stored state had made it premium.
    view.setPremiumUser(PremiumChecker.isActive(context, inventory.getPurchase("premium_user"))
        || PremiumChecker.isActive(context, inventory.getPurchase("premium.service")));
  }
}
