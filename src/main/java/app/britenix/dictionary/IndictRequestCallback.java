/*
 * Once KeyManager has a key, builds the indict vote URL for one emoticon, adds every keyMap entry
 * as a query parameter and enqueues the request through the VoteManager; key failures go to the
 * manager's notifyError.
 */
package app.britenix.dictionary;

import app.auth.KeyManager;

import okhttp3.HttpUrl;

import java.util.Map;

class IndictRequestCallback implements KeyManager.KeyCallback {
	final VoteManager manager;
	final int emoticonId;

	IndictRequestCallback(VoteManager manager, int emoticonId) {
		this.manager = manager;
		this.emoticonId = emoticonId;
	}
	public void onKeyReady(String secretKey, Map<String, String> keyMap) {
		HttpUrl.Builder builder = new HttpUrl.Builder();
		builder.scheme("https");
		builder.host("api.example");
		// encodedPath takes the path as already escaped, while addQueryParameter escapes names and
		// values. With emoticonId 42 the first parameter is emoticons_id=42, followed by the
		// keyMap entries in the map's iteration order.
		builder.encodedPath("/v2/votes/indict");
		builder.addQueryParameter("emoticons_id", String.valueOf(emoticonId));
		for (Map.Entry<String, String> entry : keyMap.entrySet()) {
			builder.addQueryParameter(entry.getKey(), entry.getValue());
		}
		manager.request(builder.build(), VoteManager.TAG).enqueue(new IndictResponseCallback(this));
	}
	public void onError(int statusCode, Throwable error) {
		manager.notifyError(statusCode, error);
	}
}
