/*
 * Runs once the access token is ready: merges the issue fields into the token map, replaces the
 * client's call with a new issue post, and enqueues it. A token error goes straight to the
 * caller's callback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

import app.auth.AuthClient;
import retrofit2.Retrofit;

class SkinIssueSubmitListener implements AuthClient.TokenListener {

  final SkinIssueApi api;
  final String id;
  final int issueId;
  final SkinIssueApi.SkinIssueCallback callback;

  SkinIssueSubmitListener(SkinIssueApi api, String id, int issueId, SkinIssueApi.SkinIssueCallback callback) {
    this.api = api;
    this.id = id;
    this.issueId = issueId;
    this.callback = callback;
  }

  @Override
  public void onTokenLoaded(Map<String, String> token) {
    // The token map itself becomes the form body, so it carries the token entries and the issue
    // fields, and the same map later reaches onSuccess.
    token.putAll(new SkinIssueParams(this));
    this.api.cancel();
    Retrofit retrofit = this.api.createRetrofit();
    SkinIssueApi.SkinIssueService service = retrofit.create(SkinIssueApi.SkinIssueService.class);
    this.api.call = service.postIssue(token);
    this.api.call.enqueue(new SkinIssueResponseCallback(this, token));
  }

  @Override
  public void onError(int error, Throwable cause) {
    this.callback.onError(error, cause);
  }
}
