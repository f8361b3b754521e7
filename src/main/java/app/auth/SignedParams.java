/*
 * Holds the same four parameters as SavedKeyParams but for a key that was already stored: "u"
 * device id, "h" signed by RequestSigner from device id, key and timestamp, "l" locale, and "t"
 * the timestamp given to the signer.
 */
package app.auth;

import java.util.HashMap;
import java.util.Locale;

import app.util.RequestSigner;

class SignedParams
        extends HashMap<String, String> {
    final KeyFetchTask fetchTask;
    final String deviceId;
    final String secretKey;
    final long timestamp;


    SignedParams(KeyFetchTask fetchTask, String deviceId, String secretKey, long timestamp) {
        super();
        this.fetchTask = fetchTask;
        this.deviceId = deviceId;
        this.secretKey = secretKey;
        this.timestamp = timestamp;
        put("u", deviceId);
        put("h", RequestSigner.sign(this.deviceId, this.secretKey, this.timestamp));
        put("l", Locale.getDefault().toString());
        put("t", String.valueOf(this.timestamp));
    }
}
