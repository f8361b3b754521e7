/*
 * Ends an enqueued log call. Closing the response frees its connection, and a failed call is
 * dropped without a retry.
 */
package app.logs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * A log has no reader for the answer; the response is only closed.
 */
class LogResponseCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
