/*
 * First step of the emoji panel's billing check: a successful setup starts the asynchronous
 * inventory query on the panel's checker, and the panel's checkerListener receives the answer.
 */
package com.android.inputmethod.latin;

import billing.BillingHelper;
import billing.BillingResult;

/**
 * Asks for the purchase inventory once billing setup has succeeded.
 */
class CheckerSetupListener implements BillingHelper.SetupListener {
  final EmojiInputView view;

  CheckerSetupListener(EmojiInputView view) {
    this.view = view;
  }

  @Override
  public void onSetupFinished(BillingResult result) {
    // Without billing the panel keeps the premium state it was given.
    if (!result.isSuccess()) {
      return;
    }
    try {
      view.checker.queryInventoryAsync(view.checkerListener);
    } catch (BillingHelper.BillingException e) {
    }
  }
}
