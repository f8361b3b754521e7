/*
 * Posts a skin issue report as a form to the skins_issues endpoint. submitIssue first asks
 * AuthClient for an access token. SkinIssueSubmitListener then builds the form and sends it, and
 * SkinIssueResponseCallback reports the outcome to the caller's SkinIssueCallback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import app.auth.ApiClientBase;
import app.auth.AuthClient;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SkinIssueApi extends ApiClientBase {

  interface SkinIssueService {
    @POST("/skins_issues/add/")
    @FormUrlEncoded
    Call<JsonObject> postIssue(@FieldMap Map<String, String> params);
  }

  interface SkinIssueCallback<T> {
    void onSuccess(Map<String, String> params, T obj);
    void onError(int errorCode, Throwable cause);
  }

  private static SkinIssueApi INSTANCE;

  public static SkinIssueApi getInstance() {
    return INSTANCE;
  }

  static {
    // Created once when the class loads, so getInstance never returns null and every caller shares
    // one client and its call field.
    INSTANCE = new SkinIssueApi();
  }

  private SkinIssueApi() {
  }

  public void submitIssue(Context context, String id, int issueId, SkinIssueCallback<JsonObject> callback) {
    SkinIssueSubmitListener listener = new SkinIssueSubmitListener(this, id, issueId, callback);
    AuthClient.getInstance().getAccessToken(context, false, listener);
  }
}
