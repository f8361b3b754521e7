/*
 * Waits for an access token, then posts an add-invite request and routes the outcome to the
 * caller's InviteCallback.
 */
package app.invite.ui;

import app.auth.AuthClient;

import java.util.Map;

import retrofit2.Retrofit;

class AddInviteRequest implements AuthClient.TokenListener {
    final InviteManager inviteManager;
    final String deviceId;
    final InviteManager.InviteCallback callback;

    AddInviteRequest(InviteManager inviteManager, String deviceId, InviteManager.InviteCallback callback) {
        this.inviteManager = inviteManager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onTokenLoaded(Map<String, String> params) {
        // The token listener hands over a map that already holds the auth fields; device_id is
        // merged in, and the same map is sent as the form body and passed back to onInviteLoaded.
        params.putAll(new AddInviteParams(this));
        // Called before the manager's shared call field is overwritten, so that field, which
        // InviteActivity.onDestroy also cancels through the manager, names the latest request.
        inviteManager.cancel();

        Retrofit retrofit = inviteManager.createRetrofit();
        InviteManager.InviteApi inviteApi = retrofit.create(InviteManager.InviteApi.class);
        inviteManager.call = inviteApi.addInvite(params);
        inviteManager.call.enqueue(new AddInviteResponseCallback(this, params));
    }

    @Override
    public void onError(int responseCode, Throwable t) {
        // Token failures reach the caller through the same failure callback as HTTP errors.
        callback.onInviteFailed(responseCode, t);
    }
}
