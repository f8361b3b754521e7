/*
 * Receives the signed parameters for one log, adds the face and tag to that same map and enqueues
 * the request; LogResponseCallback only closes the answer.
 */
package app.logs;

import app.auth.KeyManager;

import okhttp3.HttpUrl;

import java.util.Map;

class LogRequestCallback implements KeyManager.KeyCallback {
    final BritenixLogger logger;
    final String face;
    final String tag;

    LogRequestCallback(BritenixLogger logger, String face, String tag) {
        this.logger = logger;
        this.face = face;
        this.tag = tag;
    }

    @Override
    public void onKeyReady(String key, Map<String, String> params) {
        // face and tag are sent as form fields beside the signed parameters.
        params.put("face", face);
        params.put("tag", tag);

        HttpUrl.Builder builder = new HttpUrl.Builder();
        // encodedPath takes the path as already encoded, so the path must stay free of characters
        // that need escaping.
        builder.scheme("https").host("rank-api.example").encodedPath("/v2/logs/add");
        logger.requestWithHeaders(builder.build(), BritenixLogger.TAG, params).enqueue(new LogResponseCallback());
    }

    /**
     * Without a key the log is dropped.
     */
    @Override
    public void onError(int code, Throwable th) {
    }
}
