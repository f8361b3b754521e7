/*
 * Reports a saved face and tag. sendLog asks KeyManager for the signed parameters, and
 * LogRequestCallback then adds the fields and enqueues the request, so sendLog returns before
 * anything is sent.
 */
package app.logs;

import android.content.Context;

import app.auth.BaseRequest;
import app.auth.KeyManager;

/**
 * Logs a saved face and tag on the server, which ranks faces from these logs.
 */
public class BritenixLogger extends BaseRequest {
    /**
     * Package-visible so that LogRequestCallback can hand it to requestWithHeaders.
     */
    static final String TAG = "g";
    private static final BritenixLogger INSTANCE = new BritenixLogger();

    private BritenixLogger() {
    }

    public static BritenixLogger getInstance() {
        return INSTANCE;
    }

    public void sendLog(Context context, String face, String tag) {
        // Nothing is sent until KeyManager calls back with the signed parameters.
        KeyManager.getInstance().requestKey(context, new LogRequestCallback(this, face, tag));
    }
}
