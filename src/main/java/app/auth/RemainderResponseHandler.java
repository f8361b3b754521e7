/*
 * OkHttp callback that turns a call's outcome into RemainderRequest calls: transport failures and
 * unsuccessful or bodyless responses go to handleFailure, and successful ones go to handleResponse
 * with the body text and the Britenix-Command header.
 */
package app.auth;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class RemainderResponseHandler
        implements Callback {
    final KeyManager.RemainderRequest remainderRequest;

    RemainderResponseHandler(KeyManager.RemainderRequest remainderRequest) {
        this.remainderRequest = remainderRequest;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // Code -1 marks a cancelled call and 0 any other IO failure.
        this.remainderRequest.handleFailure(call.isCanceled() ? -1 : 0, exception);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        int code = response.code();
        ResponseBody body = response.body();

        if (!response.isSuccessful() || body == null) {
            // Passes the HTTP status, for example 500, with no throwable.
            this.remainderRequest.handleFailure(code, null);
        } else {
            String result = body.string();
            // Null when the response has no such header.
            String command = response.header("Britenix-Command");
            this.remainderRequest.handleResponse(code, result, command);
            body.close();
        }
    }
}
