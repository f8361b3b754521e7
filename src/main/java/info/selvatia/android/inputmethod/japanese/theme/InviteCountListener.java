/*
 * Receives the invite status and, when a result object arrives, stores the invite and invitee
 * counts in the activity's preferences. It then rebuilds the list of unlocked keyboard themes from
 * those counts, refreshes the theme adapter, and saves both codes.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import com.google.gson.JsonObject;

import skin.core.android.keyboard.view.style.KeyboardTheme;

import java.util.Map;

import app.invite.ui.InviteManager;
import app.model.Invite;
import app.model.Invitee;

class InviteCountListener implements InviteManager.InviteViewCallback {

  final ThemePreviewActivity activity;

  InviteCountListener(ThemePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onInviteStatusLoaded(Map<String, String> params, Invite invite, Invitee invitee, JsonObject obj) {
    if (obj != null) {
      // Both keys must be present with numeric values; get returns null for a missing key.
      int inviteCount = obj.get("invite").getAsInt();
      int inviteeCount = obj.get("invitee").getAsInt();
      activity.preferences.edit()
        .putInt("internal_invite_count", inviteCount)
        .putInt("internal_invitee_count", inviteeCount)
        .apply();
      activity.skinTypes = KeyboardTheme.getAvailableThemes(inviteCount, inviteeCount);
      activity.setupSkinAdapter(activity.skinTypes);
      activity.saveInviteCode(invite);
      activity.saveInviteeCode(invitee);
    }
  }

  @Override
  public void onInviteStatusFailed(int errorCode, Throwable cause) {
  }
}
