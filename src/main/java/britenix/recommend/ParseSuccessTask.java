/*
 * Runs on the main thread to parse a successful response body. It gives the fetcher's listener the
 * Data rows, the start offset and the command, and turns a JSON parse failure into an error
 * callback with code 0.
 */
package britenix.recommend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ParseSuccessTask implements Runnable {

    final RecommendFetcher fetcher;
    final String json;
    final String command;

    ParseSuccessTask(RecommendFetcher fetcher, String json, String command) {
        this.fetcher = fetcher;
        this.json = json;
        this.command = command;
    }

    @Override
    public void run() {
        if (fetcher.listener == null) {
            return;
        }

        try {
            JSONObject result = new JSONObject(json);
            // A missing Request object or a missing start field means offset 0, so a body such as
            // {"Data":[]} is delivered with start 0.
            JSONObject request = result.has("Request")
                    ? result.getJSONObject("Request")
                    : null;
            String startString = (request != null && request.has("start"))
                    ? request.getString("start")
                    : "0";
            // getJSONArray throws if Data is absent or is not an array, and that lands in the
            // catch below.
            JSONArray data = result.getJSONArray("Data");

            fetcher.listener.onSyncSuccess(fetcher.database, Integer.valueOf(startString, 10), data, command);
        } catch (JSONException error) {
            fetcher.listener.onSyncError(0, error);
        }
    }
}
