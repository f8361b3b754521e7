/*
 * Sends an indict vote for an emoticon: sendVote asks KeyManager for a key with an
 * IndictRequestCallback, which builds and enqueues the request. Outcomes return through
 * notifySuccess or notifyError, and both post a Runnable to the main thread. There,
 * ResultParseTask checks the response status and ErrorNotifyTask forwards errors, each calling
 * whichever listener is set at that moment.
 */
package app.britenix.dictionary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.BaseRequest;
import app.auth.KeyManager;

public class VoteManager extends BaseRequest {
	/**
	 * Passed as the second argument to request() by IndictRequestCallback.
	 */
	static final String TAG = "v";
		
	public interface VoteListener {
		void onSuccess(String result, String command);
		void onError(int statusCode, Throwable error);
	}

	/**
	 * Read when a posted task runs, not when it is posted, so setListener(null) before a task runs
	 * silences it.
	 */
	VoteListener listener = null;
	public VoteManager(VoteListener callback) {
		listener = callback;
	}
	public void notifySuccess(int statusCode, String result, String command) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ResultParseTask(this, result, command));
	}
	public void notifyError(int statusCode, Throwable error) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ErrorNotifyTask(this, statusCode, error));
	}
	public void setListener(VoteListener listener) {
		this.listener = listener;
	}
	public void sendVote(Context context, int emoticonId) {
		KeyManager.getInstance().requestKey(context, new IndictRequestCallback(this, emoticonId));
	}
}
