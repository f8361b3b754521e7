/*
 * Parses a ranking response on the main thread and hands its Data array, paging offset and command
 * to the fetcher's listener. The offset comes from the echoed Request.start and falls back to "0"
 * when either Request or start is absent.
 */
package app.britenix.popular;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that parses a ranking response and hands it to the listener.
 */

class ParseRankTask implements Runnable {
    final PopularRankFetcher fetcher;
    final String json;
    final String command;

    ParseRankTask(PopularRankFetcher fetcher, String json, String command) {
        this.fetcher = fetcher;
        this.json = json;
        this.command = command;
    }

    @Override
    public void run() {
        // The fragment clears the listener when it detaches, so a result arriving after that is
        // dropped.
        if (fetcher.listener == null) {
            return;
        }
        try {
            final JSONObject jo = new JSONObject(json);
            final JSONObject req = jo.has("Request") ? jo.getJSONObject("Request") : null;
            final String start = req != null && req.has("start") ? req.getString("start") : "0";

            final JSONArray ja = jo.getJSONArray("Data");
            fetcher.listener.onSyncSuccess(fetcher.dao, Integer.valueOf(start, 10), ja, command);
        } catch (JSONException e) {
            // Malformed JSON or a missing Data array is reported as error code 0.
            fetcher.listener.onSyncError(0, e);
        }
    }
}
