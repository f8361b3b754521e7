package app.britenix.dictionary;

import f.S;
import f.U;

import java.io.IOException;

class VoteResponseCallback2 implements f.j {
	final IndictRequestCallback indictCallback;

	VoteResponseCallback2(IndictRequestCallback indictCallback) {
		this.indictCallback = indictCallback;
	}

	/**
	 * A cancelled call reports -1 and any other transport failure reports 0, so neither looks like
	 * an HTTP code.
	 */
	public void onFailure(f.i call, IOException error) {
		indictCallback.manager.notifyError(call.isCanceled() ? -1 : 0, error);
	}

	public void onResponse(f.i call, S response) throws IOException {
		int statusCode = response.code();
		U body = response.body();
		// A non-2xx response or a missing body reports the HTTP code with a null error. The body
		// is read in full before it is closed.
		if (response.isSuccessful() && body != null) {
			String command = response.Ta("Britenix-Command");
			indictCallback.manager.notifySuccess(statusCode, body.string(), command);
			body.close();
        } else {
			indictCallback.manager.notifyError(statusCode, null);
		}
	}
}
