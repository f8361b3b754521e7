/*
 * Delivers a search failure to the searcher's listener on the main looper, where EmoticonSearcher
 * posts it, unless the listener has been cleared.
 */
package app.britenix.dictionary;

class SearchFailureTask implements Runnable {

  final EmoticonSearcher searcher;
  final int errorCode;
  final Throwable error;

  SearchFailureTask(
    EmoticonSearcher searcher,
    int errorCode,
    Throwable error
  ) {
    this.searcher = searcher;
    this.errorCode = errorCode;
    this.error = error;
  }

  @Override
  public void run() {
    if (searcher.listener == null) {
      return;
    }

    searcher.listener.onSyncError(this.errorCode, this.error);
  }
}
