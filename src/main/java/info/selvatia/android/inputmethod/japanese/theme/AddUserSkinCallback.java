/*
 * Turns the Retrofit outcome of the user-skin add request into calls on the AddUserSkinListener's
 * result callback, returning the sent params on success.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddUserSkinCallback implements Callback<com.google.gson.JsonObject> {

    final AddUserSkinListener listener;
    final Map requestParams;

    AddUserSkinCallback(AddUserSkinListener listener, Map requestParams) {
        this.listener = listener;
        this.requestParams = requestParams;
    }

    @Override
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
        // Transport failures have no HTTP status, so they are reported with code 0 and the
        // throwable.
        listener.callback.onError(0, t);
    }

    @Override
    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
        // isSuccessful covers 2xx statuses; any other status, e.g. 404, reaches onError(404, null)
        // with no throwable.
        if (response.isSuccessful()) {
            listener.callback.onSuccess(requestParams, response.body());
        } else {
            listener.callback.onError(response.code(), null);
        }
    }

}
