/*
 * Neutral button of the published-link dialog: sends the invite as plain text through ACTION_SEND,
 * for any app that accepts it.
 */
package app.invite.ui;

import android.content.DialogInterface;
import android.content.Intent;

import info.selvatia.android.inputmethod.latin.R;

class ShareLinkListener implements DialogInterface.OnClickListener {
    final PublishCallback publishCallback;
    final String inviteLink;
    final String inviteMessage;

    ShareLinkListener(PublishCallback publishCallback, String inviteLink, String inviteMessage) {
        this.publishCallback = publishCallback;
        this.inviteLink = inviteLink;
        this.inviteMessage = inviteMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The suffix is a string resource formatted with the link; the subject extra holds the
        // message alone and the text extra holds the message plus suffix.
        String inviteMessageSuffix = publishCallback.activity.getString(R.string.invite_app_invites_message, inviteLink);
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, inviteMessage);
        sendIntent.putExtra(Intent.EXTRA_TEXT, inviteMessage + inviteMessageSuffix);
        publishCallback.activity.startActivity(sendIntent);
    }
}
