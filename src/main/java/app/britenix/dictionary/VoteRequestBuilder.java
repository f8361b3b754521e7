/*
 * Once KeyManager supplies the key parameters, builds the vote URL with the emoticon id and the
 * action as type, appends every key parameter, and sends it through the reporter with a
 * VoteResponseCallback. Key errors go to the reporter's notifyError.
 */
package app.britenix.dictionary;

import app.auth.KeyManager;

import okhttp3.HttpUrl;

import java.util.Map;

class VoteRequestBuilder implements KeyManager.KeyCallback {

  final ActionReporter reporter;
  final int emoticonId;
  final ActionReporter.ReportAction action;

  VoteRequestBuilder(
    ActionReporter reporter,
    int emoticonId,
    ActionReporter.ReportAction action
  ) {
    this.reporter = reporter;
    this.emoticonId = emoticonId;
    this.action = action;
  }

  @Override
  public void onKeyReady(String auth, Map<String, String> map) {
    HttpUrl.Builder builder = new HttpUrl.Builder();
    builder.scheme("https");
    builder.host("api.example");
    builder.encodedPath("/v2/votes/good");
    builder.addQueryParameter("emoticons_id", String.valueOf(this.emoticonId));
    // type is the action's toString, which for an enum is its constant name unless the enum
    // overrides it.
    builder.addQueryParameter("type", this.action.toString());

    for (Map.Entry<String, String> pair : map.entrySet()) {
      builder.addQueryParameter(pair.getKey(), pair.getValue());
    }

    reporter.request(builder.build(), ActionReporter.TAG).enqueue(new VoteResponseCallback(this));
  }

  @Override
  public void onError(int statusCode, Throwable err) {
    reporter.notifyError(statusCode, err);
  }
}
