/*
 * "No" button of the receive confirmation: enables the receive button view and does nothing else.
 */
package app.invite.ui;

import android.content.DialogInterface;
import android.view.View;

class ReceiveCancelListener implements DialogInterface.OnClickListener {
    final InviteActivity activity;
    final View view;

    ReceiveCancelListener(InviteActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.setEnabled(true);
    }
}
