/*
 * Applies the /invites/view result to InviteActivity: it fills the status text from the invite and
 * invitee counts, stores those counts in preferences, and then shows and saves the invite code and
 * invitee. Failures only show the request error.
 */
package app.invite.ui;

import android.widget.TextView;

import com.google.gson.JsonObject;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Map;

import app.model.Invite;
import app.model.Invitee;
import lib.android.common.base.util.DeviceUtils;
import skin.core.android.keyboard.view.style.KeyboardTheme;

class InviteStatusCallback implements InviteManager.InviteViewCallback {
    final InviteActivity activity;

    InviteStatusCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInviteStatusLoaded(Map<String, String> params, Invite invite, Invitee invitee, JsonObject allInviteCount) {
        // The counts are skipped when the reply has no "Count" object, but the invite and invitee
        // below are still applied.
        if (allInviteCount != null) {
            final int inviteCount = allInviteCount.get("invite").getAsInt();
            final int inviteeCount = allInviteCount.get("invitee").getAsInt();

            // For example, 2 invites and 1 invitee show a total of 3, and 3 * 5 = 15 is passed
            // through clamp with bounds 0 and THEMES.length.
            final TextView statusView = activity.findViewById(R.id.invitation_status);
            // five per registration, capped at the number of themes
            final String statusText = activity.getString(
                    R.string.invite_status,
                    inviteCount + inviteeCount,
                    DeviceUtils.clamp((inviteCount + inviteeCount) * 5, 0, KeyboardTheme.THEMES.length),
                    KeyboardTheme.THEMES.length
            );
            statusView.setText(statusText);

            // apply() writes asynchronously; the counts are kept under internal_invite_count and
            // internal_invitee_count.
            activity.prefs.edit()
                    .putInt("internal_invite_count", inviteCount)
                    .putInt("internal_invitee_count", inviteeCount)
                    .apply();
        }

        activity.showInviteCode(invite);
        activity.saveInviteCode(invite);
        activity.saveInviteeCode(invitee);
    }

    @Override
    public void onInviteStatusFailed(int responseCode, Throwable t) {
        activity.showRequestError(responseCode);
    }
}
