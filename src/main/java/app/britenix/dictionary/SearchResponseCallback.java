/*
 * Turns the OkHttp result of a search into searcher calls on the network thread. A cancelled call
 * reports -1 and any other I/O failure reports 0; a non-2xx status or a missing body reports the
 * HTTP code with no exception. Otherwise the body text and the Britenix-Command header go to
 * onSearchResponse.
 */
package app.britenix.dictionary;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class SearchResponseCallback implements okhttp3.Callback {

  final EmoticonRequestBuilder builder;

  SearchResponseCallback(EmoticonRequestBuilder builder) {
    this.builder = builder;
  }

  @Override
  public void onFailure(okhttp3.Call call, IOException err) {
    builder.searcher.onSearchError(call.isCanceled()? -1 : 0, err);
  }

  @Override
  public void onResponse(okhttp3.Call call, Response resp) throws IOException {
    int code = resp.code();
    ResponseBody body = resp.body();
    if (!resp.isSuccessful() || body == null) {
      builder.searcher.onSearchError(code, null);
      return;
    }

    String headers = resp.header("Britenix-Command");
    builder.searcher.onSearchResponse(code, body.string(), headers);
    body.close();
  }
}
