/*
 * Adds a skin to the current user's skins through a token-authenticated API. addUserSkin hands an
 * AddUserSkinListener to AuthClient; once the token arrives the listener builds, stores and
 * enqueues the call, and the result reaches the given UserSkinResultCallback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;

import java.util.Map;

import app.auth.ApiClientBase;
import app.auth.AuthClient;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * ユーザーのスキン追加 API を呼び出す
 */
public class UserSkinManager extends ApiClientBase {

    /**
     * POSTs form-encoded data with the skin id in the path and each params entry as a form field.
     */
    interface UserSkinsApi {
        @FormUrlEncoded
        @POST("/users_skins/add/{id}")
        Call<com.google.gson.JsonObject> addUser(@Path("id") String id, @FieldMap Map<String, String> opt);
    }

    /**
     * onSuccess also gets back the params map that was sent.
     */
    interface UserSkinResultCallback<T> {
        void onSuccess(Map<String, String> requestParams, T result);

        void onError(int errCode, Throwable t);
    }

    /**
     * A single eager instance. Each addUserSkin request replaces its call.
     */
    private static UserSkinManager INSTANCE = new UserSkinManager();

    private UserSkinManager() {
    }

    public static UserSkinManager getInstance() {
        return INSTANCE;
    }

    public void addUserSkin(Context context, String id, UserSkinResultCallback<com.google.gson.JsonObject> callback) {
        AuthClient.getInstance().getAccessToken(context, false, new AddUserSkinListener(this, id, callback));
    }

}
