/*
 * Singleton that supplies a shared secret key: requestKey starts a KeyFetchTask thread, which
 * either reuses the stored key or calls exchangeKey. exchangeKey sends a public value to the
 * server through RemainderRequest, and KeyExchangeCallback turns the returned remainder into the
 * stored key. The fair one-permit semaphore is shared with those classes and serializes the whole
 * fetch-or-exchange sequence across threads.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.HttpUrl;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyManager {

    private static final KeyManager INSTANCE;

    static {
        INSTANCE = new KeyManager();
    }

    /**
     * Overwritten by each exchange with that exchange's request URL.
     */
    private HttpUrl url;
    private BigInteger publicValue;
    /**
     * One permit, fair, so waiting fetches proceed in arrival order; acquired in KeyFetchTask and
     * released there or in KeyExchangeCallback.
     */
    final Semaphore lock = new Semaphore(1, true);


    protected KeyManager() {

    }

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    /**
     * With the key removed, the next requestKey runs a fresh exchange.
     */
    public void clearStoredKey(Context context) {
        context
                .getSharedPreferences("SECRET_KEY", Context.MODE_PRIVATE)
                .edit()
                .remove("SECRET_KEY")
                .apply();
    }

    /**
     * Returns at once and the result arrives later on the main thread; synchronized covers only
     * starting the thread, while ordering between fetches comes from lock.
     */
    public synchronized void requestKey(Context context, KeyCallback callback) {
        new Thread(new KeyFetchTask(this, context, callback)).start();
    }


    /**
     * Called with lock already held; the callback chain started here releases it.
     */
    final void exchangeKey(SharedPreferences preferences, String deviceId, KeyCallback callback) {

        // Sends generator^exponent mod modulus; the stored key is the server's remainder raised to the same exponent.
        int exponent = new SecureRandom().nextInt(29997) + 3;
        BigInteger generator = BigInteger.valueOf(3L);
        BigInteger modulus = BigInteger.valueOf(2147483647L);
        // nextInt(29997) gives 0 to 29996, so the exponent above lies in 3 to 29999; exponent 3,
        // for example, gives a public value of 27.
        this.publicValue = generator.pow(exponent).remainder(modulus);
        RemainderRequest request = new RemainderRequest(
                new KeyExchangeCallback(this, exponent, modulus, preferences, deviceId, callback));

        long t = System.currentTimeMillis();

        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme("https");
        builder.host("api.britenix.example");
        builder.encodedPath("/v2/keys/add");
        // The query carries the device id, the public value in decimal, the default locale such as
        // "en_US" and the current time in milliseconds.
        builder.addQueryParameter("u", deviceId);
        builder.addQueryParameter("r", this.publicValue.toString(10));
        builder.addQueryParameter("l", Locale.getDefault().toString());
        builder.addQueryParameter("t", String.valueOf(t));
        this.url = builder.build();

        request.startRequest(this.url);
    }

    /**
     * Sends the GET through BaseRequest.request and hands the parsed remainder or the failure to a
     * RemainderCallback.
     */
    static class RemainderRequest extends BaseRequest {

        private RemainderCallback callback;
        private static final String TAG = "b";

        public RemainderRequest(RemainderCallback callback) {
            this.callback = callback;
        }

        public void startRequest(HttpUrl url) {
            // enqueue runs the call asynchronously, and RemainderResponseHandler routes the
            // outcome back to handleResponse or handleFailure.
            super.request(url, TAG).enqueue(new RemainderResponseHandler(this));
        }

        /**
         * Expects a body shaped like {"Data":{"remainder":"..."}}; invalid JSON or a missing key
         * becomes onError with code 0, and command is passed through unchanged.
         */
        public void handleResponse(int code, String responseStr, String command) {
            try {
                String remainder = new JSONObject(responseStr)
                        .getJSONObject("Data")
                        .getString("remainder");
                this.callback.onRemainder(remainder, command);
            } catch (JSONException e) {
                this.callback.onError(0, e);
            }
        }

        public void handleFailure(int code, Throwable th) {
            this.callback.onError(code, th);
        }


        interface RemainderCallback {

            void onRemainder(String remainder, String command);

            void onError(int code, Throwable th);
        }
    }

    public interface KeyCallback {

        void onKeyReady(String secretKey, Map<String, String> map);

        void onError(int code, Throwable th);
    }
}
