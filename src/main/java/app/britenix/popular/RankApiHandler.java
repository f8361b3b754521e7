/*
 * Receives the API key and its parameters from the key manager, builds the ranking request URL
 * from the sync arguments and enqueues it with a RankCallback. A failure to get a key is forwarded
 * straight to the fetcher's failure path.
 */
package app.britenix.popular;

import android.text.TextUtils;

import app.auth.KeyManager;

import okhttp3.HttpUrl;

import java.util.Map;

class RankApiHandler implements KeyManager.KeyCallback {
    final PopularRankFetcher fetcher;
    final boolean uaFlag;
    final String language;
    final String word;
    final int start;

    RankApiHandler(PopularRankFetcher fetcher, boolean uaFlag, String language, String word, int start) {
        this.fetcher = fetcher;
        this.uaFlag = uaFlag;
        this.language = language;
        this.word = word;
        this.start = start;
    }

    @Override
    public void onKeyReady(String key, Map<String, String> params) {
        // Build the ranking URL, adding the parameters handed over with the key.
        final HttpUrl.Builder ub = new HttpUrl.Builder();
        ub.scheme("https");
        ub.host("rank-api.example");
        ub.encodedPath("/v2/logs/rank");
        // ua is "y" or "n" depending on uaFlag; nl carries the language argument unchanged.
        ub.addQueryParameter("ua", uaFlag ? "y" : "n");
        ub.addQueryParameter("nl", language);
        for(Map.Entry<String, String> entry: params.entrySet()) {
            ub.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // word and start are sent only for a keyword search, so a plain ranking request carries no
        // offset.
        if (!TextUtils.isEmpty(word)) {
            ub.addQueryParameter("word", word);
            ub.addQueryParameter("start", String.valueOf(start));
        }
        // The call is asynchronous and OkHttp runs the callback on a worker thread, so the fetcher
        // posts the outcome to the main thread.
        fetcher.request(ub.build(), PopularRankFetcher.TAG).enqueue(new RankCallback(this));
    }

    @Override
    public void onError(int code, Throwable error) {
        fetcher.onRankFailure(code, error);
    }
}
