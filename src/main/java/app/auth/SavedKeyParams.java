/*
 * Map of request parameters built right after an exchange: device id as "u", a RequestSigner
 * signature over device id, key and timestamp as "h", the default locale as "l", and that same
 * timestamp as "t", so the signature and the sent time match.
 */
package app.auth;

import java.util.HashMap;
import java.util.Locale;

import app.util.RequestSigner;

class SavedKeyParams
        extends HashMap<String, String> {
    final KeyExchangeCallback keyExchange;
    final String secretKey;
    final long timestamp;


    SavedKeyParams(KeyExchangeCallback keyExchange, String secretKey, long timestamp) {
        super();

        this.keyExchange = keyExchange;
        this.secretKey = secretKey;
        this.timestamp = timestamp;
        put("u", keyExchange.deviceId);
        put("h", RequestSigner.sign(this.keyExchange.deviceId, this.secretKey, this.timestamp));
        put("l", Locale.getDefault().toString());
        put("t", String.valueOf(this.timestamp));
    }
}
