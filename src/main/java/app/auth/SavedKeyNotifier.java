/*
 * Posted to the main looper after a new key is saved; it delivers the key and its SavedKeyParams
 * map to the caller's KeyCallback.
 */
package app.auth;

import java.util.Map;

class SavedKeyNotifier implements Runnable {
    final KeyExchangeCallback keyExchange;
    final String secretKey;
    final Map params;

    SavedKeyNotifier(KeyExchangeCallback keyExchange, String secretKey, Map params) {
        this.keyExchange = keyExchange;
        this.secretKey = secretKey;
        this.params = params;
    }

    @Override
    public void run() {
        KeyManager.KeyCallback keyCallback = this.keyExchange.callback;
        keyCallback.onKeyReady(this.secretKey, this.params);
    }
}
