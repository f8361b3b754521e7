/*
 * Posted to the main looper when waiting for the key lock is interrupted; it forwards the
 * exception to the fetch task's KeyCallback with code 0.
 */
package app.auth;

class InterruptedNotifier implements Runnable {
    final KeyFetchTask fetchTask;
    final InterruptedException exception;

    InterruptedNotifier(KeyFetchTask fetchTask, InterruptedException exception) {
        this.fetchTask = fetchTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        KeyManager.KeyCallback keyCallback = this.fetchTask.callback;
        keyCallback.onError(0, this.exception);
    }
}
