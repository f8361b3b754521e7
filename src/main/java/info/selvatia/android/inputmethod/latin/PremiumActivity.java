/*
 * Base activity for screens that depend on premium status. onCreate loads the default shared
 * preferences and starts billing setup, BillingSetupListener then asks for inventory, and
 * PremiumInventoryListener stores the result and calls applyPremiumState. onStart replays the
 * saved flags, so subclasses get a state without waiting for billing. onDestroy disposes the
 * helper and sets it to null, which the setup listener checks before querying.
 */
package info.selvatia.android.inputmethod.latin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import billing.BillingHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class PremiumActivity extends AppCompatActivity {
    SharedPreferences prefs;
    BillingHelper billingHelper;
    /**
     * Created with the instance, but its callback writes through prefs, which only onCreate sets.
     */
    protected BillingHelper.InventoryListener inventoryListener = new PremiumInventoryListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics.getInstance(this);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        billingHelper = new BillingHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            } catch (IllegalArgumentException ex) {
                // ignored
            }
        }
        billingHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both flags default to false, so a first launch shows the non-premium state.
        applyPremiumState(getPrefs().getBoolean("is_premium_user", false),
                getPrefs().getBoolean("internal_has_ai_service", false));
    }

    protected SharedPreferences getPrefs() {
        return prefs;
    }

    protected BillingHelper getBillingHelper() {
        return billingHelper;
    }

    protected abstract void applyPremiumState(final boolean is_premium, final boolean has_ai_service);
}
