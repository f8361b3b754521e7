/*
 * Wraps request.cancelAll for a fixed list of calls in a Runnable, so that whatever runs the
 * Runnable can do the cancelling later.
 */
package app.auth;

import okhttp3.Call;

import java.util.List;

class CancelCallsTask implements Runnable {
    final BaseRequest request;
    final List<Call> calls;

    CancelCallsTask(BaseRequest request, List<Call> calls) {
        this.request = request;
        this.calls = calls;
    }

    @Override
    public void run() {
        this.request.cancelAll(this.calls);
    }
}
