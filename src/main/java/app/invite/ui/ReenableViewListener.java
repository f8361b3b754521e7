/*
 * "No" button of the publish confirmation: enables the publish button that
 * onPublishInvitationClicked disabled, so the user can try again.
 */
package app.invite.ui;

import android.content.DialogInterface;
import android.view.View;

class ReenableViewListener implements DialogInterface.OnClickListener {
    final InviteActivity activity;
    final View view;

    ReenableViewListener(InviteActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.setEnabled(true);
    }
}
