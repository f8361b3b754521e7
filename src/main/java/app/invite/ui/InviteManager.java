/*
 * Process-wide client for the invite endpoints. registerInviteCode posts to /invites/add and
 * loadInviteStatus gets /invites/view; each first asks AuthClient for an access token, and the
 * request object given as token listener then builds the Retrofit call and stores it in the call
 * field shared by both operations, so a new call of either kind calls cancel() on the manager and
 * replaces the one stored before.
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
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class InviteManager extends ApiClientBase {

    public interface InviteCallback {
        void onInviteLoaded(Map<String, String> params, Invite invite);
        void onInviteFailed(int responseCode, Throwable t);
    }

    /**
     * Status result: the invite and invitee parsed from the view body plus its "Count" object,
     * which may be null.
     */
    public interface InviteViewCallback {
        void onInviteStatusLoaded(Map<String, String> params, Invite invite, Invitee invitee, JsonObject allInviteCount);
        void onInviteStatusFailed(int responseCode, Throwable t);
    }

    /**
     * Add sends the map as form fields; view sends it as query parameters.
     */
    interface InviteApi {
        @FormUrlEncoded
        @POST("/invites/add")
        Call<JsonObject> addInvite(@FieldMap Map<String, String> params);

        @GET("/invites/view")
        Call<JsonObject> viewInvite(@QueryMap Map<String, String> params);
    }

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static InviteManager INSTANCE = new InviteManager();

    private InviteManager() {}

    public static InviteManager getInstance() {
        return INSTANCE;
    }

    public void registerInviteCode(Context ctx, String deviceId, InviteCallback callback) {
        AuthClient.getInstance().getAccessToken(ctx, true, new AddInviteRequest(this, deviceId, callback));
    }

    public void loadInviteStatus(Context ctx, String deviceId, InviteManager.InviteViewCallback callback) {
        AuthClient.getInstance().getAccessToken(ctx, true, new ViewInviteRequest(this, deviceId, callback));
    }
}
