/*
 * Turns an inventory reply into premium flags. A failed reply changes nothing and shows an error
 * toast unless the response code is 6. Otherwise three purchases are looked up by ID and checked
 * with PremiumChecker, and the flags are saved to shared preferences and passed to the activity's
 * applyPremiumState.
 */
package info.selvatia.android.inputmethod.latin;

import android.content.Context;
import android.widget.Toast;

import app.common.lib.purchase.PremiumChecker;
import billing.BillingHelper;
import billing.BillingResult;
import billing.Inventory;
import billing.Purchase;

class PremiumInventoryListener implements BillingHelper.InventoryListener {
	final PremiumActivity activity;
	PremiumInventoryListener(PremiumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInventoryReceived(BillingResult result, Inventory inventory) {
	  if (result.isFailure()) {
	    if (result.getResponse() != 6)
	      Toast.makeText(
		         activity.getApplicationContext(),
		         activity.getString(R.string.subscription_error_purchasing, result.toString()),
		         Toast.LENGTH_SHORT).show();
	    return;
	  }

	  final Context context = activity.getApplicationContext();
	  final Purchase super_user = inventory.getPurchase("premium_user");
	  final Purchase premium_service = inventory.getPurchase("premium.service");
	  final Purchase ai_service = inventory.getPurchase("ai.prediction.360");

	  // Either of the two premium purchases is enough; for example, an active premium.service
	  // alone makes is_premium true.
	  final boolean is_premium = PremiumChecker.isActive(context, super_user)
	          || PremiumChecker.isActive(context, premium_service);
	  final boolean has_ai_service = PremiumChecker.isActive(context, ai_service);
	  // apply() writes asynchronously, and these keys are the ones PremiumActivity.onStart reads
	  // back.
	  activity.prefs.edit()
	      .putBoolean("is_premium_user", is_premium)
	      .putBoolean("internal_has_ai_service", has_ai_service)
	      .apply();

	  activity.applyPremiumState(is_premium, has_ai_service);
	}
}
