/*
 * Shared base for the theme screens: ignores premium status and requests garbage collection after
 * the activity is destroyed.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import premium.ui.BasePremiumActivity;

public abstract class BaseThemeActivity extends BasePremiumActivity {

    @Override
    protected void onPremiumStatus(boolean premium, boolean trial) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
