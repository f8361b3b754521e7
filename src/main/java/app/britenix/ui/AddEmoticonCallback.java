/*
 * Sends an add-emoticon request once KeyManager supplies key parameters. It merges the entries of
 * a FaceTagMap built from this callback into the given map, builds the fixed HTTPS endpoint, and
 * enqueues the call through the owning client with a ResponseCallback. Key failures go to the
 * client's onError.
 */
package app.britenix.ui;

import app.auth.KeyManager;

import okhttp3.HttpUrl;

import java.util.Map;

/**
 * Adds the emoticon on the server once the request parameters are ready.
 */
class AddEmoticonCallback implements KeyManager.KeyCallback {
    final RemoteEmoticonClient client;
    final String face;
    final String tag;

    AddEmoticonCallback(RemoteEmoticonClient client, String face, String tag) {
        this.client = client;
        this.face = face;
        this.tag = tag;
    }

    @Override
    public void onKeyReady(String secretKey, Map<String, String> params) {
        // The key manager's map is changed in place, so any same-named keys it already holds are
        // overwritten by the FaceTagMap entries.
        params.putAll(new FaceTagMap(this));

        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme("https").host("api.emoticons.example")
                .encodedPath("/v2/emoticons/add");
        client.requestWithHeaders(builder.build(), RemoteEmoticonClient.TAG, params)
            .enqueue(new ResponseCallback(this));
    }

    @Override
    public void onError(int statusCode, Throwable throwable) {
        client.onError(statusCode, throwable);
    }
}
