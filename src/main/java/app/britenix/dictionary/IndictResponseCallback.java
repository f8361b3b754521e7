/*
 * Turns the outcome of an OkHttp call into notifications to the manager reached through the
 * IndictRequestCallback held at construction. A success carries the status, the whole body as text
 * and the command header. A failure carries an HTTP code or a transport marker, along with its
 * exception.
 */
package app.britenix.dictionary;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class IndictResponseCallback implements okhttp3.Callback {
	final IndictRequestCallback indictCallback;

	IndictResponseCallback(IndictRequestCallback indictCallback) {
		this.indictCallback = indictCallback;
	}

	/**
	 * A cancelled call reports -1 and any other transport failure reports 0, so neither looks like
	 * an HTTP code.
	 */
	public void onFailure(okhttp3.Call call, IOException error) {
		indictCallback.manager.notifyError(call.isCanceled() ? -1 : 0, error);
	}

	public void onResponse(okhttp3.Call call, Response response) throws IOException {
		int statusCode = response.code();
		ResponseBody body = response.body();
		// A non-2xx response or a missing body reports the HTTP code with a null error. The body
		// is read in full before it is closed.
		if (response.isSuccessful() && body != null) {
			// response.header gives null when the header is absent, and the manager then receives
			// that null as the command.
			String command = response.header("Britenix-Command");
			indictCallback.manager.notifySuccess(statusCode, body.string(), command);
			body.close();
        } else {
			indictCallback.manager.notifyError(statusCode, null);
		}
	}
}
