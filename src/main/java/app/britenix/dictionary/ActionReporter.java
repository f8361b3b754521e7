/*
 * Sends a report that a user liked, searched, listed or saved an emoticon. report asks KeyManager
 * for a key and hands it a VoteRequestBuilder carrying this reporter, the emoticon id and the
 * action. Outcomes come back through notifySuccess or notifyError, which post task objects built
 * with this reporter to the main thread.
 */
package app.britenix.dictionary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.BaseRequest;
import app.auth.KeyManager;

public class ActionReporter extends BaseRequest {
	static final String TAG = "q";

	public interface ReportListener {
		void onReportSuccess(String result, String command);
		void onReportError(int statusCode, Throwable error);
	}
	/**
	 * Each action's toString gives its lowercase wire string; for example SAVED prints as saved.
	 */
	public enum ReportAction {
		LIKED("liked"),
		SEARCHED("searched"),
		LISTED("listed"),
		SAVED("saved");

		private String type;
		ReportAction(String type) {
		    this.type = type;
        }
		@Override
        public String toString() {
		    return type;
        }
	}

	ReportListener listener = null;
	public ActionReporter(ReportListener listener) {
		this.listener = listener;
	}
	public void setListener(ReportListener listener) {
		this.listener = listener;
	}
	public void notifySuccess(int statusCode, String result, String command) {
		// A Handler on the main looper makes the posted task run on the UI thread, whatever thread
		// calls this.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new VoteSuccessTask(this, result, command));
	}
	public void notifyError(int statusCode, Throwable error) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new VoteFailureTask(this, statusCode, error));
	}
	public void report(Context context, int emoticonId, ReportAction reportType) {
		KeyManager.getInstance().requestKey(context, new VoteRequestBuilder(this, emoticonId, reportType));
	}
}
