/*
 * Click handler on the published link's text view: copies the invite link to the system clipboard
 * and confirms with a toast.
 */
package app.invite.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import info.selvatia.android.inputmethod.latin.R;

class CopyLinkListener implements View.OnClickListener {
    final PublishCallback publishCallback;
    final String inviteLink;

    CopyLinkListener(PublishCallback publishCallback, String inviteLink) {
        this.publishCallback = publishCallback;
        this.inviteLink = inviteLink;
    }

    @Override
    public void onClick(View v) {
        // ClipData and android.content.ClipboardManager exist from Honeycomb (API 11) on; older
        // releases fall back to the text-only android.text.ClipboardManager, which the same
        // service returns there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) publishCallback.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(publishCallback.activity.getString(R.string.invite), inviteLink));
        } else {
            //noinspection deprecation
            ((android.text.ClipboardManager) publishCallback.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setText(inviteLink);
        }
        // The toast is shown after either branch has copied the link.
        Toast.makeText(publishCallback.activity, R.string.copied, Toast.LENGTH_LONG).show();
    }
}
