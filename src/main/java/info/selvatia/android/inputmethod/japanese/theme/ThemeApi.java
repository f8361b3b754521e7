/*
 * Client for the theme server's skins endpoints: it lists themes for a tab with paging and an
 * optional search word, and it deletes a theme by id. Each public method only requests an access
 * token from AuthClient. The matching request listener builds the parameters and sends the
 * Retrofit call once the token arrives, and a response callback hands the result to the caller's
 * ThemeCallback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import app.auth.ApiClientBase;
import app.auth.AuthClient;
import app.model.Skin;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class ThemeApi extends ApiClientBase {

  interface ThemeService {
    @GET("/skins/")
    Call<JsonObject> listThemes(@QueryMap Map<String, String> params);

    @POST("/skins/delete/{id}")
    @FormUrlEncoded
    Call<JsonObject> deleteTheme(@Path("id") String id, @FieldMap Map<String, String> params);
  }

  interface ThemeCallback<T> {
    void onSuccess(Map<String, String> params, T obj);
    void onError(int errorCode, Throwable cause);
  }

  private static ThemeApi INSTANCE;

  public static ThemeApi getInstance() {
    return INSTANCE;
  }

  static {
    INSTANCE = new ThemeApi();
  }

  private ThemeApi() {
  }

  public void loadThemes(Context context, ThemeTab tab, int offset, String word, ThemeCallback<List<Skin>> callback) {
    ThemeListRequestListener listener = new ThemeListRequestListener(this, offset, tab, word, callback);
    // The list request passes true to getAccessToken, while delete passes false.
    AuthClient.getInstance().getAccessToken(context, true, listener);
  }

  public void deleteTheme(Context context, String id, ThemeCallback<JsonObject> callback) {
    ThemeDeleteRequestListener listener = new ThemeDeleteRequestListener(this, id, callback);
    AuthClient.getInstance().getAccessToken(context, false, listener);
  }
}
