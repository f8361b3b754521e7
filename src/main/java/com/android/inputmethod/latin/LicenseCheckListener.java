/*
 * First step of the emoticon panel's billing check: a successful setup starts the asynchronous
 * inventory query on the panel's licenseChecker, and the panel's licenseListener receives the
 * answer.
 */
package com.android.inputmethod.latin;

import billing.BillingHelper;
import billing.BillingResult;

/**
 * Asks for the purchase inventory once billing setup has succeeded.
 */
class LicenseCheckListener implements BillingHelper.SetupListener {
  final EmoticonInputView view;

  LicenseCheckListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onSetupFinished(BillingResult result) {
    // Without billing the panel keeps the premium state it was given.
    if (!result.isSuccess()) {
      return;
    }
    try {
      view.licenseChecker.queryInventoryAsync(view.licenseListener);
    } catch (BillingHelper.BillingException e) {
    }
  }
}
