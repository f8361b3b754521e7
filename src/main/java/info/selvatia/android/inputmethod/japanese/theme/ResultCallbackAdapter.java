/*
 * Forwards a Retrofit JSON call's outcome to the callback held by an AddSkinUserListener. On
 * success it also passes the parameter map it was built with.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResultCallbackAdapter implements Callback<com.google.gson.JsonObject> {
    final AddSkinUserListener listener;
    final Map params;

    ResultCallbackAdapter(AddSkinUserListener listener, Map params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
        // Transport failures report code 0 with the throwable. HTTP errors carry a real status and
        // a null throwable.
        listener.callback.onError(0, t);
    }

    @Override
    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
        // isSuccessful holds for statuses 200 to 299; any other status, such as 404, goes to
        // onError with that code.
        if (response.isSuccessful()) {
            listener.callback.onSuccess(params, response.body());
        } else {
            listener.callback.onError(response.code(), null);
        }
    }
}
