/*
 * Registers and unregisters the current user for a skin through a token-authenticated API. Each
 * public method asks AuthClient for an access token and gives it a listener; the listener then
 * builds the Retrofit call, stores it in this manager's call field and enqueues it, and results
 * reach the caller's SkinUsersResultCallback.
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
 * スキンのユーザー登録/解除 API を呼び出す
 */
public class SkinUserManager extends ApiClientBase {

    /**
     * Both endpoints POST form-encoded data: the skin id fills the {id} path segment and each
     * params entry becomes a form field.
     */
    interface SkinUsersApi {
        @FormUrlEncoded
        @POST("/skins_users/add/{id}")
        Call<com.google.gson.JsonObject> addUser(@Path("id") String id, @FieldMap Map<String, String> opt);

        @FormUrlEncoded
        @POST("/skins_users/delete/{id}")
        Call<com.google.gson.JsonObject> deleteUser(@Path("id") String id, @FieldMap Map<String, String> opt);
    }

    /**
     * onSuccess receives the same params map that was sent.
     */
    interface SkinUsersResultCallback<T> {
        void onSuccess(Map<String, String> requestParams, T result);
        void onError(int errCode, Throwable t);
    }

    /**
     * The single instance means add and delete share one call, and each new request
     * replaces it.
     */
    private static SkinUserManager INSTANCE = new SkinUserManager();

    private SkinUserManager() {}

    public static SkinUserManager getInstance() { return INSTANCE; }

    public void addSkinUser(Context context, String id, SkinUsersResultCallback<com.google.gson.JsonObject> callback) {
        AuthClient.getInstance().getAccessToken(context, false, new AddSkinUserListener(this, id, callback));
    }

    public void deleteSkinUser(Context context, String skinId, SkinUsersResultCallback<com.google.gson.JsonObject> callback) {
        AuthClient.getInstance().getAccessToken(context, false, new DeleteSkinUserListener(this, skinId, callback));
    }

}
