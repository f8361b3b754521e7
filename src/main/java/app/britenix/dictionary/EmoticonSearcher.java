/*
 * Starts emoticon searches and moves their results onto the main thread for the current listener.
 * sync rate-limits calls, then asks KeyManager for a key with an EmoticonRequestBuilder; the
 * response callback calls onSearchResponse or onSearchError, which post SearchSuccessTask or
 * SearchFailureTask to the main looper. Those tasks read listener and cache, so
 * setSyncListener(null) silences late results.
 */
package app.britenix.dictionary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.BaseRequest;
import app.auth.KeyManager;
import app.sync.ui.SyncClient;

public class EmoticonSearcher extends BaseRequest implements SyncClient {

  static final String TAG = "l";

  /**
   * Time of the last request sent; it starts at 0, so the first call always passes.
   */
  private long lastRequestTime;

  SyncListener listener;
  final EmoticonCache cache;

  public EmoticonSearcher(SyncListener listener, EmoticonCache cache) {
    this.listener = listener;

    this.cache = cache;
  }

  public void onSearchResponse(int stat, String json, String headers) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new SearchSuccessTask(this, json, headers));
  }

  public void onSearchError(int stat, Throwable err) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new SearchFailureTask(this, stat, err));
  }

  @Override
  public void setSyncListener(SyncListener listener) {
    this.listener = listener;
  }

  @Override
  public void sync(
    Context context,
    String word,
    int start,
    boolean filterUa,
    String nl
  ) {
    // Ignores requests made within a second of the last one.
    long now = System.currentTimeMillis();
    // Example: after a request at 1000 ms, a call at 1500 is dropped and one at 2000 goes out.
    if (now - lastRequestTime < 1000) {
      return;
    }

    // Requests the API key.
    KeyManager manager = KeyManager.getInstance();
    manager.requestKey(
      context,
      new EmoticonRequestBuilder(this, filterUa, nl, word, start)
    );

    // Updated only when a key request is made, so dropped calls do not extend the wait.
    lastRequestTime = now;
  }
}
