/*
 * Token listener for the invite status lookup: merges the device ID into the token fields,
 * replaces the manager's shared call and enqueues a GET to /invites/view, reporting through
 * InviteViewCallback.
 */
package app.invite.ui;

import app.auth.AuthClient;

import java.util.Map;

import retrofit2.Retrofit;

class ViewInviteRequest implements AuthClient.TokenListener {
    final InviteManager inviteManager;
    final String deviceId;
    final InviteManager.InviteViewCallback callback;

    ViewInviteRequest(InviteManager inviteManager, String deviceId, InviteManager.InviteViewCallback callback) {
        this.inviteManager = inviteManager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onTokenLoaded(Map<String, String> params) {
        params.putAll(new ViewInviteParams(this));
        // Shares the call field with AddInviteRequest, so a status lookup and a publish started on
        // the same manager replace each other's stored call.
        inviteManager.cancel();

        Retrofit retrofit = inviteManager.createRetrofit();
        InviteManager.InviteApi inviteApi = retrofit.create(InviteManager.InviteApi.class);
        inviteManager.call = inviteApi.viewInvite(params);
        inviteManager.call.enqueue(new ViewInviteResponseCallback(this, params));
    }

    @Override
    public void onError(int responseCode, Throwable t) {
        // Token failures are reported as status failures.
        callback.onInviteStatusFailed(responseCode, t);
    }
}
