/*
 * Confirm button of the publish dialog: starts publishing with the button view, which stays
 * disabled until PublishCallback enables it again.
 */
package app.invite.ui;

import android.content.DialogInterface;
import android.view.View;

class PublishConfirmListener implements DialogInterface.OnClickListener {
    final InviteActivity activity;
    final View view;

    PublishConfirmListener(InviteActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.publishInvite(view);
    }
}
