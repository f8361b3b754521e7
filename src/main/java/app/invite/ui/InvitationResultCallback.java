/*
 * Handles the App Invites lookup started in InviteActivity.onCreate: when the app was opened
 * through an invite deep link, it pulls the invite code from the link's "invitation" query
 * parameter and registers this device as an invitee, reporting through the activity's shared
 * InviteeCallback.
 */
package app.invite.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.ResultCallback;

import lib.android.common.base.util.DeviceUtils;

class InvitationResultCallback implements ResultCallback<AppInviteInvitationResult> {
    final InviteActivity activity;
    final Context context;

    InvitationResultCallback(InviteActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(AppInviteInvitationResult result) {
        // A failed lookup, such as no pending invitation, does nothing.
        if (result.getStatus().isSuccess()) {

            Intent intent = result.getInvitationIntent();
            String deepLink = AppInviteReferral.getDeepLink(intent);
            String inviteCode = Uri.parse(deepLink).getQueryParameter("invitation");

            // A link without the parameter, or with an empty value, is ignored rather than sent.
            if (TextUtils.isEmpty(inviteCode)) {
                return;
            }

            InviteeManager.getInstance().registerInvitee(context, inviteCode, DeviceUtils.getDeviceId(context), activity.inviteeCallback);
        }
    }
}
