/*
 * Sends the user-skin add request once an access token is available. UserSkinManager.addUserSkin
 * hands this listener to AuthClient; onTokenLoaded builds a UserSkinsApi call from the manager's
 * Retrofit, stores it in the manager's call field and enqueues it with an AddUserSkinCallback, and
 * token failures are passed straight to the caller's callback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

import app.auth.AuthClient;
import retrofit2.Retrofit;

/**
 * アクセストークン取得後にユーザーのスキン追加を送信するリスナー
 */
class AddUserSkinListener implements AuthClient.TokenListener {

    final UserSkinManager manager;
    final String id;
    final UserSkinManager.UserSkinResultCallback<com.google.gson.JsonObject> callback;

    AddUserSkinListener(
            UserSkinManager manager, String id, UserSkinManager.UserSkinResultCallback<com.google.gson.JsonObject> callback) {
        this.manager = manager;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onTokenLoaded(Map<String, String> params) {
        // The manager is cancelled before call is replaced below, so cancel() never targets
        // the call created here.
        manager.cancel();
        Retrofit retrofit = manager.createRetrofit();
        manager.call = retrofit.create(UserSkinManager.UserSkinsApi.class).addUser(id, params);
        // The same params map sent as form fields is echoed back to onSuccess by the callback.
        manager.call.enqueue(new AddUserSkinCallback(this, params));
    }

    @Override
    public void onError(int errCode, Throwable t) {
        callback.onError(errCode, t);
    }
}
