/*
 * Dialog button handler that sends the published invite through Google Play services App Invites.
 * It builds an https deep link whose "invitation" query parameter carries the invite link, the
 * same parameter InvitationResultCallback reads when the app is opened from such an invite.
 */
package app.invite.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.appinvite.AppInviteInvitation;

import info.selvatia.android.inputmethod.latin.R;

class AppInviteListener implements DialogInterface.OnClickListener {
    final PublishCallback publishCallback;
    final String inviteLink;
    final String inviteMessage;

    AppInviteListener(PublishCallback publishCallback, String inviteLink, String inviteMessage) {
        this.publishCallback = publishCallback;
        this.inviteLink = inviteLink;
        this.inviteMessage = inviteMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The message is the caller's subject text followed by a suffix string formatted with the
        // link; the deep link's host and path come from string resources.
        String inviteMessageSuffix = publishCallback.activity.getString(R.string.invite_app_invites_subject_suffix, inviteLink);
        String title = publishCallback.activity.getString(R.string.invite_app_invites_title);
        Uri deepLink = new Uri.Builder()
                .scheme("https")
                .authority(publishCallback.activity.getString(R.string.invite_deep_link_host))
                .path(publishCallback.activity.getString(R.string.invite_deep_link_path))
                .appendQueryParameter("invitation", inviteLink)
                .build();
        Intent intent = new AppInviteInvitation.IntentBuilder(title)
                .setMessage(inviteMessage + inviteMessageSuffix)
                .setDeepLink(deepLink)
                .setGoogleAnalyticsTrackingId("UA-XXXXXX-X")
                .setCallToActionText(publishCallback.activity.getString(R.string.install))
                .build();
        // Started for a result with request code 0 from the InviteActivity held by the publish
        // callback.
        publishCallback.activity.startActivityForResult(intent, 0);
    }
}
