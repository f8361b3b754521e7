/*
 * Runs on the main thread to deliver a download or key failure to the fetcher's listener, and
 * drops it when the fragment has cleared the listener on detach.
 */
package app.britenix.popular;

/**
 * Runnable that forwards an error to the listener.
 */

class RankErrorTask implements Runnable {
    final PopularRankFetcher fetcher;
    final int errorCode;
    final Throwable error;

    RankErrorTask(PopularRankFetcher fetcher, int errorCode, Throwable error) {
        this.fetcher = fetcher;
        this.errorCode = errorCode;
        this.error = error;
    }

    @Override
    public void run() {
        if (fetcher.listener == null) {
            return;
        }
        fetcher.listener.onSyncError(errorCode, error);
    }
}
