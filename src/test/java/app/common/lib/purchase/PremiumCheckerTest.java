/*
 * Checks that PremiumChecker.isActive accepts a purchase only when it is non-null, in the
 * purchased state and made for this app's own package name. A cancelled purchase, or one whose
 * package name has a suffix added, is rejected.
 */
package app.common.lib.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import billing.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumCheckerTest {

    @Test
    public void onlyAPurchasedItemOfThisAppIsActive() {
        Context context = RuntimeEnvironment.getApplication();
        String app = context.getPackageName();

        assertFalse(PremiumChecker.isActive(context, null));
        assertFalse(PremiumChecker.isActive(context,
                new Purchase("premium", app, Purchase.STATE_CANCELED)));
        assertFalse(PremiumChecker.isActive(context,
                new Purchase("premium", app + ".other", Purchase.STATE_PURCHASED)));
        assertTrue(PremiumChecker.isActive(context,
                new Purchase("premium", app, Purchase.STATE_PURCHASED)));
    }
}
