/*
 * Turns an OkHttp call outcome into fetcher calls. A successful response with a body passes its
 * text and command header to onRankResponse; anything else goes to onRankFailure.
 */
package app.britenix.popular;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class RankCallback implements Callback {
    final RankApiHandler handler;

    RankCallback(RankApiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Code -1 marks a cancelled call, and 0 marks any other I/O failure.
        handler.fetcher.onRankFailure(call.isCanceled() ? -1 : 0, e);
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        final int code = response.code();
        final ResponseBody body = response.body();
        if (response.isSuccessful() && body != null) {
            final String str = body.string();
            final String command = response.header("Britenix-Command");
            handler.fetcher.onRankResponse(code, str, command);
            body.close();
        } else {
            // HTTP errors pass the status code with no throwable.
            handler.fetcher.onRankFailure(code, null);
        }
    }
}
