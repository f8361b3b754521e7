/*
 * Handles the end of billing setup for a PremiumActivity: a failed setup shows a short error toast
 * and stops, while a successful one starts an inventory query through queryInventoryAsync if the
 * activity still holds its helper, and the activity's inventoryListener receives the answer.
 */
package info.selvatia.android.inputmethod.latin;

import android.widget.Toast;

import billing.BillingHelper;
import billing.BillingResult;

class BillingSetupListener implements BillingHelper.SetupListener {
	final PremiumActivity activity;
	BillingSetupListener(PremiumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(final BillingResult result) {
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			Toast.makeText(activity.getApplicationContext(),
					R.string.subscription_error_setup,
					Toast.LENGTH_SHORT).show();
			return;
		}
	
		// Hooray, IAB is fully set up!
		if (activity.billingHelper == null) return;
	
		try {
			activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
		} catch (BillingHelper.BillingException e) {
		}
	}
}
