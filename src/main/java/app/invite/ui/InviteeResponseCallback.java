package app.invite.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.model.Invite;
import app.model.Invitee;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps invitee registration responses to the callback. Transport failures report code 0 with no
 * invite or invitee.
 */
class InviteeResponseCallback implements Callback<JsonObject> {
    final InviteeRequest request;
    final Map requestParams;

    InviteeResponseCallback(InviteeRequest request, Map params) {
        this.request = request;
        this.requestParams = params;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        request.callback.onInviteeError(0, t, null, null);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            JsonObject body = response.body();
            Gson gson = new Gson();
            Invitee invitee = Invitee.parseInvitee(gson, body);
            request.callback.onInviteeSuccess(requestParams, invitee);

        } else {
            // An error response is still parsed for the inviter and invitee, which the activity
            // saves before showing the error. Its body is the error body; one that is not JSON
            // gives neither.
            JsonObject body = null;
            Gson gson = new Gson();
            try {
                body = gson.fromJson(response.errorBody().charStream(), JsonObject.class);
            } catch (JsonParseException e) {
            }

            Invite invite = Invite.parseInvite(gson, body);
            Invitee invitee = Invitee.parseInvitee(gson, body);
            request.callback.onInviteeError(response.code(), null, invite, invitee);
        }
    }
}
