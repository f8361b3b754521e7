/*
 * Token listener for invitee registration: once AuthClient supplies the token fields, it adds the
 * invite code and device ID, replaces the manager's shared call, and enqueues the post with an
 * InviteeResponseCallback.
 */
package app.invite.ui;

import app.auth.AuthClient;

import java.util.Map;

import retrofit2.Retrofit;

class InviteeRequest implements AuthClient.TokenListener {
    final InviteeManager inviteeManager;
    final String inviteLink;
    final String deviceId;
    final InviteeManager.InviteeCallback callback;

    InviteeRequest(InviteeManager inviteeManager, String inviteLink, String deviceId, InviteeManager.InviteeCallback callback) {
        this.inviteeManager = inviteeManager;
        this.inviteLink = inviteLink;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onTokenLoaded(Map<String, String> params) {
        // Merged into the token map, so the same map is the form body and is passed back to
        // onInviteeSuccess.
        params.putAll(new InviteeParams(InviteeRequest.this));
        inviteeManager.cancel();

        Retrofit retrofit = inviteeManager.createRetrofit();
        InviteeManager.InviteeApi inviteeApi = retrofit.create(InviteeManager.InviteeApi.class);
        inviteeManager.call = inviteeApi.addInvitee(params);
        inviteeManager.call.enqueue(new InviteeResponseCallback(InviteeRequest.this, params));
    }

    @Override
    public void onError(int responseCode, Throwable t) {
        // A token failure has no server body, so inviter and invitee are null.
        callback.onInviteeError(responseCode, t, null, null);
    }
}
