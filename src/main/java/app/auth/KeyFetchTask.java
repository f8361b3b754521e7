/*
 * Background step of KeyManager.requestKey: it holds the key lock, returns the stored secret key
 * with freshly signed parameters if one exists, and otherwise starts an exchange. On the
 * stored-key path and on interruption this task releases the lock itself; once an exchange starts,
 * the lock stays held until KeyExchangeCallback releases it, so only one fetch or exchange runs at
 * a time.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.DeviceIdProvider;

class KeyFetchTask
        implements Runnable {
    final KeyManager keyManager;
    final Context context;
    final KeyManager.KeyCallback callback;


    KeyFetchTask(KeyManager keyManager, Context context, KeyManager.KeyCallback callback) {
        this.keyManager = keyManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {
            // Blocks this thread until no other fetch or exchange holds the single permit.
            this.keyManager.lock.acquire();
            String deviceId = DeviceIdProvider.get(this.context);
            // The same preference file and key that KeyManager.clearStoredKey and
            // KeyExchangeCallback use.
            SharedPreferences preferences = this.context.getSharedPreferences("SECRET_KEY", Context.MODE_PRIVATE);
            String secretKey = preferences.getString("SECRET_KEY", null);
            // A null or empty stored value counts as no key and leads to an exchange.
            if (! TextUtils.isEmpty(secretKey)) {
                this.keyManager.lock.release();
                long timestamp = System.currentTimeMillis();
                new Handler(Looper.getMainLooper()).post(new SuccessNotifier(this, secretKey, new SignedParams(this, deviceId, secretKey, timestamp)));
                return;
            }
            this.keyManager.exchangeKey(preferences, deviceId, this.callback);

        } catch (InterruptedException e) {
            this.keyManager.lock.release();
            new Handler(Looper.getMainLooper()).post(new InterruptedNotifier(this, e));
        }
    }
}
