/*
 * Adapts KeyManager's key callback to AuthClient's listener. The secret key stays behind and only
 * the parameters go on, while errors pass through with their code and cause unchanged.
 */
package app.auth;

import java.util.HashMap;
import java.util.Map;

class TokenKeyCallback implements KeyManager.KeyCallback {
    final AuthClient.TokenListener listener;

    TokenKeyCallback(AuthClient.TokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onKeyReady(String secretKey, Map<String, String> map) {
        // A map of the listener's own, since listeners add their request fields to it.
        this.listener.onTokenLoaded(new HashMap<>(map));
    }

    @Override
    public void onError(int code, Throwable th) {
        this.listener.onError(code, th);
    }
}
