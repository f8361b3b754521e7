/*
 * Adapts an OkHttp Callback to the AddEmoticonCallback's client. A successful response with a body
 * passes its status code, body text and Britenix-Command header to notifyListener. Failures go to
 * onError instead: a canceled call reports -1, any other IO failure reports 0, and an unsuccessful
 * response reports its HTTP status.
 */
package app.britenix.ui;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class ResponseCallback implements Callback {
    final AddEmoticonCallback callback;

    ResponseCallback(AddEmoticonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.client.onError(call.isCanceled() ? -1 : 0, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        ResponseBody body = response.body();
        if (response.isSuccessful() && body != null) {
            // The body is read fully before notifyListener. The command is null when the
            // Britenix-Command header is absent.
            String respBody = body.string();
            String command = response.header("Britenix-Command");
            callback.client.notifyListener(code, respBody, command);
            body.close();
            return;
        }
        // Also reached for a successful status with a null body; the body is not read.
        callback.client.onError(code, null);
    }
}
