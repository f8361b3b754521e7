/*
 * Positive-button handler of the invitee code dialog: sends the field's text as the invite code,
 * with this device's ID, and reports through the activity's shared invitee callback.
 */
package app.invite.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import lib.android.common.base.util.DeviceUtils;

class InviteeRegisterListener implements DialogInterface.OnClickListener {
    final InviteActivity activity;
    final EditText codeField;
    final Context context;

    InviteeRegisterListener(InviteActivity activity, EditText codeField, Context context) {
        this.activity = activity;
        this.codeField = codeField;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is sent as typed; an empty field is not checked here.
        String inviteCode = codeField.getText().toString();
        InviteeManager.getInstance().registerInvitee(context, inviteCode, DeviceUtils.getDeviceId(context), activity.inviteeCallback);
    }
}
