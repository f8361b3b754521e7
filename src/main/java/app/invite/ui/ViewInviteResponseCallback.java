/*
 * Turns the /invites/view reply into InviteViewCallback calls: a 2xx body yields the invite, the
 * invitee and the count object, and any other reply becomes a failure with the HTTP code.
 */
package app.invite.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.model.Invite;
import app.model.Invitee;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ViewInviteResponseCallback implements Callback<JsonObject> {
    final ViewInviteRequest request;
    final Map requestParams;

    ViewInviteResponseCallback(ViewInviteRequest request, Map params) {
        this.request = request;
        this.requestParams = params;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // 0 marks a transport failure with no HTTP status.
        request.callback.onInviteStatusFailed(0, t);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            JsonObject body = response.body();
            Gson gson = new Gson();
            Invite invite = Invite.parseInvite(gson, body);
            Invitee invitee = Invitee.parseInvitee(gson, body);
            // Gson's getAsJsonObject returns null for a missing "Count" member, which
            // InviteStatusCallback checks before reading counts.
            request.callback.onInviteStatusLoaded(requestParams, invite, invitee, body.getAsJsonObject("Count"));

        } else {
            request.callback.onInviteStatusFailed(response.code(), null);
        }
    }
}
