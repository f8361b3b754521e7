/*
 * Builds and enqueues the theme list GET once AuthClient supplies a token. The token map is
 * extended with the list parameters and sent as the query string. The response goes to
 * ThemeListResponseCallback, which reaches the caller through this listener's callback field.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

import app.auth.AuthClient;
import retrofit2.Retrofit;

class ThemeListRequestListener implements AuthClient.TokenListener {

  final ThemeApi api;
  final int offset;
  final ThemeTab tab;
  final String word;
  final ThemeApi.ThemeCallback callback;

  ThemeListRequestListener(ThemeApi api,
                           int offset,
                           ThemeTab tab,
                           String word,
                           ThemeApi.ThemeCallback callback) {
    this.api = api;
    this.offset = offset;
    this.tab = tab;
    this.word = word;
    this.callback = callback;
  }

  @Override
  public void onTokenLoaded(Map<String, String> token) {
    token.putAll(new ThemeListParams(this));
    Retrofit retrofit = this.api.createRetrofit();
    ThemeApi.ThemeService service = retrofit.create(ThemeApi.ThemeService.class);
    this.api.call = service.listThemes(token);
    // The new call sits in the shared client's call field, replacing any earlier one.
    api.call.enqueue(new ThemeListResponseCallback(this));
  }

  @Override
  public void onError(int error, Throwable cause) {
    this.callback.onError(error, cause);
  }
}
