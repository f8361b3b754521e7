/*
 * Interprets a vote response when run. Only a response whose Status.message is "liked" reaches the
 * listener: status "success" calls onReportSuccess with the raw JSON and the command, and any
 * other status calls onReportError with code 0. Other messages are ignored, and malformed JSON or
 * a missing field gives onReportError(0, err).
 */
package app.britenix.dictionary;

import org.json.JSONException;
import org.json.JSONObject;

class VoteSuccessTask implements Runnable {

  final ActionReporter reporter;
  final String json;
  final String command;

  VoteSuccessTask(
    ActionReporter reporter,
    String json,
    String command
  ) {
    this.reporter = reporter;
    this.json = json;
    this.command = command;
  }

  @Override
  public void run() {
    if (reporter.listener == null) {
      return;
    }

    try {
      JSONObject obj = new JSONObject(json);
      JSONObject status = obj.getJSONObject("Status");
      String code = status.getString("status");
      String message = status.getString("message");
      // Example: {"Status":{"status":"success","message":"liked"}} reports success, while the same
      // object with status "fail" reports an error.
      if (code.equals("success")) {
        if (message.equals("liked")) {
          reporter.listener.onReportSuccess(json, this.command);
        }
      } else {
        if (message.equals("liked")) {
          reporter.listener.onReportError(0, null);
        }
      }
    } catch (JSONException err) {
      reporter.listener.onReportError(0, err);
    }
  }
}
