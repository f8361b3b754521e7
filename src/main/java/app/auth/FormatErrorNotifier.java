/*
 * Posted to the main looper when the server's remainder is not a decimal number; it reports the
 * exception to the caller's KeyCallback with code 0.
 */
package app.auth;

class FormatErrorNotifier implements Runnable {
    final KeyExchangeCallback keyExchange;
    final NumberFormatException exception;

    FormatErrorNotifier(KeyExchangeCallback keyExchange, NumberFormatException exception) {
        this.keyExchange = keyExchange;
        this.exception = exception;
    }

    @Override
    public void run() {
        KeyManager.KeyCallback keyCallback = this.keyExchange.callback;
        keyCallback.onError(0, this.exception);
    }
}
