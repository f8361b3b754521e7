/*
 * Handles the add-invite result for the publish button. In both cases it enables the button again;
 * on success it shows and saves the code, then opens a dialog with the link, where tapping the
 * text copies it, the positive button sends App Invites and the neutral button opens a share
 * intent.
 */
package app.invite.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.model.Invite;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Map;

class PublishCallback implements InviteManager.InviteCallback {
    final InviteActivity activity;
    final View view;

    PublishCallback(InviteActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onInviteLoaded(Map<String, String> params, Invite invite) {
        // Enabled first, undoing the disable in onPublishInvitationClicked.
        view.setEnabled(true);
        activity.showInviteCode(invite);
        activity.saveInviteCode(invite);
        final String inviteLink = invite.invitation;
        // An empty link still updates the view and saved code but opens no dialog.
        if (TextUtils.isEmpty(inviteLink)) {
            return;
        }

        TextView linkView = new TextView(activity);
        linkView.setText(inviteLink);
        linkView.setTextSize(40.0F);
        linkView.setGravity(Gravity.CENTER_HORIZONTAL);
        linkView.setOnClickListener(new CopyLinkListener(this, inviteLink));
        // The subject string is passed to both share paths, which append their own suffix built
        // from the link.
        final String inviteMessage = activity.getString(R.string.invite_app_invites_subject);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.invite_published_dialog_title);
        builder.setView(linkView);
        builder.setPositiveButton(R.string.invite_published_dialog_app_invites, new AppInviteListener(this, inviteLink, inviteMessage));
        builder.setNeutralButton(R.string.invite_published_dialog_share, new ShareLinkListener(this, inviteLink, inviteMessage));
        builder.create().show();
    }

    @Override
    public void onInviteFailed(int responseCode, Throwable t) {
        // responseCode is 0 when the request failed without an HTTP reply, otherwise the HTTP or
        // token error code.
        view.setEnabled(true);
        activity.showRequestError(responseCode);
    }
}
