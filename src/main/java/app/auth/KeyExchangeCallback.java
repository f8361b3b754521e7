/*
 * Finishes a key exchange: it takes the server's remainder, raises it to the locally chosen
 * exponent modulo the modulus, stores the result as SECRET_KEY and reports to the caller on the
 * main thread. Every path releases KeyManager.lock, which KeyFetchTask acquired before starting
 * the exchange.
 */
package app.auth;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;

class KeyExchangeCallback
        implements KeyManager.RemainderRequest.RemainderCallback {

    final KeyManager keyManager;
    final int exponent;
    final BigInteger modulus;
    final SharedPreferences preferences;
    final String deviceId;
    final KeyManager.KeyCallback callback;


    KeyExchangeCallback(KeyManager keyManager, int exponent, BigInteger modulus, SharedPreferences preferences, String deviceId, KeyManager.KeyCallback callback) {
        this.keyManager = keyManager;
        this.exponent = exponent;
        this.modulus = modulus;
        this.preferences = preferences;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onRemainder(String remainderStr, String command) {

        try {
            // With exponent e and the server's decimal remainder R, the key is R^e mod modulus;
            // for example R = 5, e = 3 and modulus 7 give 125 mod 7 = 6, stored as "6".
            BigInteger remainder = new BigInteger(remainderStr, 10)
                    .pow(this.exponent)
                    .remainder(this.modulus);

            String secretKey = remainder.toString(10);
            this.preferences.edit().putString("SECRET_KEY", secretKey).apply();
            // Released only after the key is stored, so a task waiting on the lock finds the saved
            // key instead of starting another exchange.
            this.keyManager.lock.release();
            long now = System.currentTimeMillis();
            // Network callbacks arrive on an OkHttp thread; posting to the main looper means
            // KeyCallback methods here always run on the main thread.
            new Handler(Looper.getMainLooper()).post(new SavedKeyNotifier(this,
                    secretKey, new SavedKeyParams(this, secretKey, now)));

        } catch (NumberFormatException e) {
            this.keyManager.lock.release();
            new Handler(Looper.getMainLooper()).post(new FormatErrorNotifier(this, e));
        }
    }

    @Override
    public void onError(int code, Throwable th) {
        this.keyManager.lock.release();
        new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this, code, th));
    }
}
