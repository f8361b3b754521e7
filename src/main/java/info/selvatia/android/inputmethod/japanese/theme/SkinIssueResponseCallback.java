/*
 * Turns the Retrofit result of an issue post into a call on the caller's callback. Success passes
 * the sent form map and the parsed body, an HTTP error status passes its code with no cause, and a
 * failure without a response passes code 0 with the exception.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SkinIssueResponseCallback implements Callback<JsonObject> {

  final SkinIssueSubmitListener parent;
  final Map params;

  SkinIssueResponseCallback(SkinIssueSubmitListener parent, Map params) {
    this.parent = parent;
    this.params = params;
  }

  @Override
  public void onFailure(Call<JsonObject> call, Throwable t) {
    parent.callback.onError(0, t);
  }

  @Override
  public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
    if (response.isSuccessful()) {
      parent.callback.onSuccess(params, response.body());
    } else {
      parent.callback.onError(response.code(), null);
    }
  }
}
