/*
 * Turns the add-invite HTTP result into InviteCallback calls: a 2xx body is parsed into an Invite
 * with Gson, and any other reply becomes a failure carrying the response code.
 */
package app.invite.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.model.Invite;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddInviteResponseCallback implements Callback<JsonObject> {
    final AddInviteRequest request;
    final Map requestParams;

    AddInviteResponseCallback(AddInviteRequest request, Map params) {
        this.request = request;
        this.requestParams = params;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A transport failure has no HTTP status, so 0 is passed as the response code along with
        // the exception.
        request.callback.onInviteFailed(0, t);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            JsonObject body = response.body();
            Gson gson = new Gson();
            Invite invite = Invite.parseInvite(gson, body);
            request.callback.onInviteLoaded(requestParams, invite);

        } else {
            // A non-2xx reply reports its HTTP code with a null throwable; the error body is not
            // read.
            request.callback.onInviteFailed(response.code(), null);
        }
    }
}
