/*
 * Runnable posted to the main looper that passes a failed key exchange's code and throwable to the
 * caller's KeyCallback, reached through the given KeyExchangeCallback.
 */
package app.auth;

class ErrorNotifier implements Runnable {
    final KeyExchangeCallback keyExchange;
    final int code;
    final Throwable throwable;

    ErrorNotifier(KeyExchangeCallback keyExchange, int code, Throwable throwable) {
        this.keyExchange = keyExchange;
        this.code = code;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        KeyManager.KeyCallback keyCallback = this.keyExchange.callback;
        keyCallback.onError(this.code, this.throwable);
    }
}
