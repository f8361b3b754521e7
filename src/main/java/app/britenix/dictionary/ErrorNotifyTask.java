/*
 * Delivers a vote error to the VoteManager's current listener when run; if the listener is null at
 * that moment, the error is dropped.
 */
package app.britenix.dictionary;

class ErrorNotifyTask implements Runnable {
	final VoteManager manager;
	final int statusCode;
	final Throwable error;

	ErrorNotifyTask(VoteManager manager, int statusCode, Throwable error) {
		this.manager = manager;
		this.statusCode = statusCode;
		this.error = error;
	}
	public void run() {
		if (manager.listener == null) {
			return;
		}
		manager.listener.onError(statusCode, error);
	}
}
