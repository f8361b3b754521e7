/*
 * Parses a search response on the main thread and passes its Data array and start offset to the
 * listener. start is taken from Request.start and is "0" when either is absent; a JSON error, such
 * as a missing Data array, becomes onSyncError with code 0.
 */
package app.britenix.dictionary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchSuccessTask implements Runnable {

  final EmoticonSearcher searcher;
  final String json;
  final String command;

  SearchSuccessTask(
    EmoticonSearcher searcher,
    String json,
    String command
  ) {
    this.searcher = searcher;
    this.json = json;
    this.command = command;
  }

  @Override
  public void run() {
    if (searcher.listener == null) {
      return;
    }

    try {
      JSONObject obj = new JSONObject(json);
      JSONObject request = null;
      if (obj.has("Request")) {
        request = obj.getJSONObject("Request");
      }
      // Example: {"Request":{"start":"40"},"Data":[...]} gives offset 40, which the fragment
      // appends, while a missing Request gives 0, which replaces the cache.
      String startStr = "0";
      if (request != null) {
        if (request.has("start")) {
          startStr = request.getString("start");
        }
      }

      JSONArray emoticons = obj.getJSONArray("Data");
      searcher.listener.onSyncSuccess(
        searcher.cache,
        Integer.valueOf(startStr, 10),
        emoticons,
        this.command
      );
    } catch (JSONException err) {
      searcher.listener.onSyncError(0, err);
    }
  }
}
