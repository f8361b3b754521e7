/*
 * Process-wide client for invitee registration: registerInvitee gets an access token from
 * AuthClient, and InviteeRequest then posts the invite code and device ID to /invitees/add.
 * Results arrive through InviteeCallback, where an error may carry the inviter and invitee parsed
 * from the error body.
 */
package app.invite.ui;

import android.content.Context;

import com.google.gson.JsonObject;

import app.auth.ApiClientBase;
import app.auth.AuthClient;
import app.model.Invite;
import app.model.Invitee;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InviteeManager extends ApiClientBase {

    interface InviteeCallback {
        void onInviteeSuccess(Map<String, String> params, Invitee invitee);
        void onInviteeError(int responseCode, Throwable t, Invite inviter, Invitee invitee);
    }

    interface InviteeApi {
        @FormUrlEncoded
        @POST("/invitees/add")
        Call<JsonObject> addInvitee(@FieldMap Map<String, String> params);
    }

    /**
     * Single instance, created at class load; the private constructor blocks others.
     */
    private static InviteeManager INSTANCE = new InviteeManager();

    private InviteeManager() {}

    public static InviteeManager getInstance() {
        return INSTANCE;
    }

    /**
     * inviteLink is the bare code here, taken from the code field or from the deep link's query
     * parameter.
     */
    public void registerInvitee(Context ctx, String inviteLink, String deviceId, InviteeManager.InviteeCallback callback) {
        AuthClient.getInstance().getAccessToken(ctx, true, new InviteeRequest(this, inviteLink, deviceId, callback));
    }
}
