/*
 * Runnable that hands a sync failure code and error to the fetcher's current listener. The fetcher
 * posts it to the main thread.
 */
package britenix.recommend;

class ErrorTask implements Runnable {

    final RecommendFetcher fetcher;
    final int code;
    final Throwable error;

    ErrorTask(RecommendFetcher fetcher, int code, Throwable error) {
        this.fetcher = fetcher;
        this.code = code;
        this.error = error;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is posted. A listener cleared by
        // setSyncListener(null) in between gets no callback.
        if (fetcher.listener == null) {
            return;
        }

        fetcher.listener.onSyncError(code, error);
    }
}
