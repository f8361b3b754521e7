/*
 * Turns a token request into a KeyManager key request. TokenKeyCallback receives the key result
 * and passes the listener either its own copy of the signed parameters or KeyManager's error code
 * and cause. One instance, made eagerly, serves all callers.
 */
package app.auth;

import android.content.Context;

import java.util.Map;

/**
 * Hands the Retrofit clients the signed parameters of KeyManager (u, h, l, t).
 */
public class AuthClient {
    private static final AuthClient INSTANCE = new AuthClient();

    private AuthClient() {
    }

    public static AuthClient getInstance() {
        return INSTANCE;
    }

    /**
     * The listener runs on the main thread. The token flag callers pass does not change the
     * parameters: KeyManager has one key per device.
     */
    public void getAccessToken(Context context, boolean tokenFlag, TokenListener listener) {
        KeyManager.getInstance().requestKey(context, new TokenKeyCallback(listener));
    }

    public interface TokenListener {

        void onTokenLoaded(Map<String, String> params);

        void onError(int code, Throwable th);
    }
}
