/*
 * Confirm button of the receive dialog: opens the invitee code dialog, which shows a toast instead
 * if this device already holds its own invite code.
 */
package app.invite.ui;

import android.content.DialogInterface;

class ReceiveConfirmListener implements DialogInterface.OnClickListener {
    final InviteActivity activity;

    ReceiveConfirmListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showInviteeDialog();
    }
}
