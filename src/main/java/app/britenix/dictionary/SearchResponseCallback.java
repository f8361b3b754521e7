package app.britenix.dictionary;

import f.S;
import f.U;

import java.io.IOException;

class SearchResponseCallback implements f.j {

  final EmoticonRequestBuilder builder;

  SearchResponseCallback(EmoticonRequestBuilder builder) {
    this.builder = builder;
  }

  @Override
  public void onFailure(f.i call, IOException err) {
    // -1 marks a cancelled call and 0 any other I/O failure; unsuccessful HTTP responses pass
    // their status code and no throwable.
    builder.searcher.onSearchError(call.isCanceled()? -1 : 0, err);
  }

  @Override
  public void onResponse(f.i call, S resp) throws IOException {
    int code = resp.code();
    U body = resp.body();
    if (!resp.isSuccessful() || body == null) {
      builder.searcher.onSearchError(code, null);
      return;
    }

    String headers = resp.Ta("Britenix-Command");
    // The body is read fully before it is closed.
    builder.searcher.onSearchResponse(code, body.string(), headers);
    body.close();
  }
}
