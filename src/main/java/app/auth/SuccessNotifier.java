/*
 * Posted to the main looper when a stored key is found; it hands the key and its SignedParams map
 * to the fetch task's KeyCallback.
 */
package app.auth;

import java.util.Map;

class SuccessNotifier implements Runnable {
    final KeyFetchTask fetchTask;
    final String secretKey;
    final Map params;

    SuccessNotifier(KeyFetchTask fetchTask, String secretKey, Map params) {
        this.fetchTask = fetchTask;
        this.secretKey = secretKey;
        this.params = params;
    }

    @Override
    public void run() {
        KeyManager.KeyCallback keyCallback = this.fetchTask.callback;
        keyCallback.onKeyReady(this.secretKey, this.params);
    }
}
