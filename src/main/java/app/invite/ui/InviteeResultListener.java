/*
 * Routes invitee registration results to InviteActivity: success stores the invitee with a toast,
 * and errors go through handleInviteResult, which also applies any inviter and invitee found in
 * the error body.
 */
package app.invite.ui;

import app.model.Invite;
import app.model.Invitee;

import java.util.Map;

class InviteeResultListener implements InviteeManager.InviteeCallback {
    final InviteActivity activity;

    InviteeResultListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInviteeSuccess(Map<String, String> params, Invitee invitee) {
        activity.onInviteRegistered(invitee);
    }

    @Override
    public void onInviteeError(int responseCode, Throwable t, Invite invite, Invitee invitee) {
        activity.handleInviteResult(invite, invitee, responseCode);
    }
}
