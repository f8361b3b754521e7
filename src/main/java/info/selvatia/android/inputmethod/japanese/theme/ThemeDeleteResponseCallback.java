/*
 * Reports the delete outcome. A successful HTTP status passes the sent form map and the parsed
 * body to onSuccess, another status passes that code with a null cause, and a failure without a
 * response passes code 0 and the exception.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeDeleteResponseCallback implements Callback<JsonObject> {
  final ThemeDeleteRequestListener parent;
  final Map params;

  ThemeDeleteResponseCallback(ThemeDeleteRequestListener parent, Map params) {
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
