/*
 * Snapshots the client dispatcher's queued calls, then its running ones, at construction. Calls
 * enqueued later are not added, and calls that finish are not removed.
 */
package app.auth;

import okhttp3.Call;
import okhttp3.Dispatcher;

import java.util.ArrayList;

/**
 * The calls of the request's client that are queued or running when this is made.
 */
class PendingCalls extends ArrayList<Call> {
    final BaseRequest request;

    PendingCalls(BaseRequest request) {
        super();
        this.request = request;
        Dispatcher dispatcher = request.client.dispatcher();
        addAll(dispatcher.queuedCalls());
        addAll(dispatcher.runningCalls());
    }
}
