/*
 * Key callback that builds the recommendation URL once a key is ready and enqueues the HTTP call
 * with a ResponseCallback. If the key request fails, it passes the failure to the fetcher as an
 * error.
 */
package britenix.recommend;

import android.text.TextUtils;

import app.auth.KeyManager;

import okhttp3.HttpUrl;

import java.util.Map;

class RecommendRequest implements KeyManager.KeyCallback {

    final RecommendFetcher fetcher;
    final boolean userFlag;
    final String language;
    final String word;
    final int start;

    RecommendRequest(
        RecommendFetcher fetcher,
        boolean userFlag,
        String language,
        String word,
        int start
    ) {
        this.fetcher = fetcher;
        this.userFlag = userFlag;
        this.language = language;
        this.word = word;
        this.start = start;
    }

    @Override
    public void onKeyReady(String key, Map<String, String> params) {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme("https");
        builder.host("britenix.example");
        builder.encodedPath("/v2/recommends/get");
        // ua is y when userFlag is set, otherwise n.
        builder.addQueryParameter("ua", userFlag ? "y" : "n");
        builder.addQueryParameter("nl", language);
        // Every parameter supplied with the key is appended after ua and nl.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // word and start are sent only together and only for a non-empty word. A null or empty
        // term therefore asks for the default list.
        if (!TextUtils.isEmpty(word)) {
            builder.addQueryParameter("word", word);
            builder.addQueryParameter("start", String.valueOf(start));
        }

        // request is inherited by the fetcher from its base request class, and the returned call
        // is enqueued asynchronously.
        fetcher.request(builder.build(), RecommendFetcher.TAG).enqueue(new ResponseCallback(this));
    }

    @Override
    public void onError(int code, Throwable error) {
        // Key failures go through the same main-thread error path as HTTP failures.
        fetcher.notifyError(code, error);
    }
}
