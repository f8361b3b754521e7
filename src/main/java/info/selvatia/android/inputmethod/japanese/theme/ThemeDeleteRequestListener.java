/*
 * Sends the delete request once the access token arrives. The token map, with the device field
 * added, becomes the form body, and the theme id fills the path segment.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

import app.auth.AuthClient;
import retrofit2.Retrofit;

class ThemeDeleteRequestListener implements AuthClient.TokenListener {

  final ThemeApi api;
  final String id;
  final ThemeApi.ThemeCallback callback;

  ThemeDeleteRequestListener(ThemeApi api, String id, ThemeApi.ThemeCallback callback) {
    this.api = api;
    this.id = id;
    this.callback = callback;
  }

  @Override
  public void onTokenLoaded(Map<String, String> token) {
    token.putAll(new ThemeDeleteParams(this));
    // cancel() runs on the shared client before its single call field is overwritten with this
    // delete.
    this.api.cancel();
    Retrofit retrofit = this.api.createRetrofit();
    ThemeApi.ThemeService service = retrofit.create(ThemeApi.ThemeService.class);
    this.api.call = service.deleteTheme(id, token);
    api.call.enqueue(new ThemeDeleteResponseCallback(this, token));
  }

  @Override
  public void onError(int error, Throwable cause) {
    this.callback.onError(error, cause);
  }
}
