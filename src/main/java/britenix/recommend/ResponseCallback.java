/*
 * Turns the OkHttp outcome of a recommendation call into fetcher notifications. A successful
 * response with a body sends its text and command header to notifySuccess, and anything else goes
 * to notifyError.
 */
package britenix.recommend;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class ResponseCallback implements Callback {

    final RecommendRequest request;
    ResponseCallback(RecommendRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call reports code -1; any other I/O failure reports code 0.
        request.fetcher.notifyError(call.isCanceled() ? -1 : 0, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        ResponseBody body = response.body();

        if (response.isSuccessful() && body != null) {
            // The whole body is read on the OkHttp callback thread, and parsing happens later on
            // the main thread.
            String json = body.string();
            String command = response.header("Britenix-Command");

            request.fetcher.notifySuccess(code, json, command);
            body.close();
        } else {
            // A non-success status is passed on as the code with no throwable.
            request.fetcher.notifyError(code, null);
        }
    }
}
