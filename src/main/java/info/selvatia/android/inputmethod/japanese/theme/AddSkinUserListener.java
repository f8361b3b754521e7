/*
 * Sends the skin-user add request once an access token is available. SkinUserManager.addSkinUser
 * passes this listener to AuthClient; onTokenLoaded then builds a SkinUsersApi call, stores it in
 * the manager's shared call field and enqueues it, while token failures go straight to the
 * caller's callback.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

import app.auth.AuthClient;
import retrofit2.Retrofit;

/**
 * アクセストークン取得後にスキンのユーザー登録を送信するリスナー
 */
class AddSkinUserListener implements AuthClient.TokenListener {

    final SkinUserManager manager;
    final String id;
    final SkinUserManager.SkinUsersResultCallback<com.google.gson.JsonObject> callback;

    AddSkinUserListener(SkinUserManager manager, String id, SkinUserManager.SkinUsersResultCallback<com.google.gson.JsonObject> callback) {
        this.manager = manager;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onTokenLoaded(Map<String, String> params) {
        // The manager is cancelled before call is replaced below, so cancel() never targets
        // the call created here.
        manager.cancel();
        Retrofit retrofitTheme = manager.createRetrofit();
        manager.call = retrofitTheme.create(SkinUserManager.SkinUsersApi.class).addUser(id, params);
        // enqueue runs the request asynchronously; the token params map is passed on with it so
        // the result handler can see the sent fields.
        manager.call.enqueue(new ResultCallbackAdapter(this, params));
    }

    @Override
    public void onError(int errCode, Throwable t) {
        callback.onError(errCode, t);
    }
}
