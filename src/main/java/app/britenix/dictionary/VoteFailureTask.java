/*
 * Delivers a vote or report failure to the reporter's listener when run, and does nothing once the
 * listener has been cleared.
 */
package app.britenix.dictionary;

class VoteFailureTask implements Runnable {

  final ActionReporter reporter;
  final int errorCode;
  final Throwable error;

  VoteFailureTask(
    ActionReporter reporter,
    int errorCode,
    Throwable error
  ) {
    this.reporter = reporter;
    this.errorCode = errorCode;
    this.error = error;
  }

  @Override
  public void run() {
    if (reporter.listener == null) {
      return;
    }

    reporter.listener.onReportError(this.errorCode, this.error);
  }
}
