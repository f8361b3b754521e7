package app.britenix.dictionary;

import app.auth.KeyManager;

import f.D;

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
    D.a_2 builder = new D.a_2();
    builder.scheme("https");
    builder.La("api.example");
    builder.encodedPath("/v2/votes/good");
    // The vote endpoint receives the id and the action; both the like and save actions use it.
    builder.E("emoticons_id", String.valueOf(this.emoticonId));
    builder.E("type", this.action.toString());

    // Parameters from the key manager are added after the vote fields.
    for (Map.Entry<String, String> pair : map.entrySet()) {
      builder.E(pair.getKey(), pair.getValue());
    }

    reporter.request(builder.build(), ActionReporter.TAG).a(new VoteResponseCallback(this));
  }

  @Override
  public void onError(int statusCode, Throwable err) {
    reporter.notifyError(statusCode, err);
  }
}
