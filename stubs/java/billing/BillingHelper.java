/*
 * Stand-in for the in-app billing helper (billing.*), which no registry serves. It reaches no
 * billing service: setup succeeds and the inventory holds no purchase, so the app sees an unpaid
 * user. Only a test's own call to addTestPurchase puts a purchase into the inventory.
 */
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BillingHelper {

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryReceived(BillingResult result, Inventory inventory);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /** Purchases that tests gave; empty in the app. */
    private static final Map<String, Purchase> testPurchases = new HashMap<>();

    /** For tests only: the next inventories hold this purchase. */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.put(purchase.getSku(), purchase);
    }

    /** For tests only: drops the purchases given with addTestPurchase. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** Reports success on the main thread, as the real helper does once bound. */
    public void startSetup(final SetupListener listener) {
        handler.post(() -> {
            if (disposed) return;
            setupDone = true;
            listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful."));
        });
    }

    public void queryInventoryAsync(final InventoryListener listener) throws BillingException {
        if (!setupDone || disposed) {
            throw new BillingException("Billing helper is not set up.");
        }
        final Inventory inventory = new Inventory(new HashMap<>(testPurchases));
        handler.post(() -> {
            if (disposed) return;
            listener.onInventoryReceived(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful."), inventory);
        });
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }
}
