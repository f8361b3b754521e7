/*
 * Screen for the invite program. onCreate shows the stored invite code, asks the server for invite
 * status through InviteManager, and checks App Invites for a pending invitation. Publishing goes
 * through a confirm dialog, then InviteManager.registerInviteCode with a PublishCallback;
 * receiving goes through a confirm dialog and a code-entry dialog, then
 * InviteeManager.registerInvitee. Results come back through small listener classes that call the
 * package-private methods here, and the codes are read from the default SharedPreferences keys
 * "internal_invite_code" and "internal_invitee_code".
 */
package app.invite.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import premium.ui.BasePremiumActivity;
import app.model.Invite;
import app.model.Invitee;
import lib.android.common.base.util.DeviceUtils;

import info.selvatia.android.inputmethod.latin.R;

public class InviteActivity extends BasePremiumActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Yes/no confirmation used for both publish and receive. The listener fields are read in
     * onCreateDialog, so they must be set before show(); a null listener leaves that button only
     * dismissing the dialog.
     */
    public static class ConfirmDialog extends DialogFragment {
        public DialogInterface.OnClickListener positiveListener = null;
        public DialogInterface.OnClickListener negativeListener = null;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.invite_confirm_dialog_title);
            builder.setMessage(R.string.invite_confirm_dialog_message);
            builder.setPositiveButton(android.R.string.ok, positiveListener);
            builder.setNegativeButton(android.R.string.no, negativeListener);
            return builder.create();
        }
    }

    /**
     * Default shared preferences, assigned in onCreate; the listener classes read and write
     * through this field.
     */
    SharedPreferences prefs;
    /**
     * One callback for invitee registration, used both by the code-entry dialog and by the App
     * Invites deep-link path.
     */
    InviteeManager.InviteeCallback inviteeCallback = new InviteeResultListener(this);

    /**
     * Called from PublishConfirmListener after the user confirms; the button view travels into
     * PublishCallback so it can be enabled again when the request ends.
     */
    final void publishInvite(View v) {
        Context ctx = getApplicationContext();
        InviteManager.getInstance().registerInviteCode(ctx, DeviceUtils.getDeviceId(ctx), new PublishCallback(this, v));
    }

    final void showInviteeDialog() {
        Context ctx = getApplicationContext();

        // A device that already holds its own invite code is told it cannot register as an
        // invitee, and no dialog opens.
        String existingInviteCode = prefs.getString("internal_invite_code", null);
        if (!TextUtils.isEmpty(existingInviteCode)) {
            Toast.makeText(ctx, R.string.invite_disable_invitee_btn, Toast.LENGTH_LONG).show();
            return;
        }

        String existingInviteeCode = prefs.getString("internal_invitee_code", null);
        EditText inviteeCodeField = new EditText(this);
        inviteeCodeField.setTextSize(40.0F);
        inviteeCodeField.setGravity(Gravity.CENTER_HORIZONTAL);
        // Input is limited to 10 characters, each a lowercase letter or a digit.
        inviteeCodeField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        inviteeCodeField.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyz1234567890"));
        // A stored invitee code means registration already happened: the field shows it read-only
        // and the title and button text change.
        final boolean alreadyRegistered = !TextUtils.isEmpty(existingInviteeCode);
        if (alreadyRegistered) {
            inviteeCodeField.setText(existingInviteeCode);
            inviteeCodeField.setEnabled(false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alreadyRegistered ? R.string.invite_already_invited : R.string.invite_invitee_dialog_title);
        builder.setView(inviteeCodeField);
        // Both variants attach InviteeRegisterListener, which sends whatever text the field holds.
        builder.setPositiveButton(alreadyRegistered ? R.string.close : R.string.register, new InviteeRegisterListener(this, inviteeCodeField, ctx));
        builder.create().show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Called by the GoogleApiClient set up with enableAutoManage in onCreate when Play
        // services cannot connect.
        Toast.makeText(this, getString(R.string.google_play_services_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set before anything below, or any callback started below, reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final Context ctx = getApplicationContext();

        setContentView(R.layout.invite);

        TextView summary = findViewById(R.id.invite_summary);
        summary.setText(getString(R.string.invite_summary, getString(R.string.app_full_name)));

        TextView invitationCode = findViewById(R.id.invitation_code);
        // Shows the locally stored code at once; InviteStatusCallback replaces it with the
        // server's value when the status loads.
        invitationCode.setText(prefs.getString("internal_invite_code", null));
        InviteManager.getInstance().loadInviteStatus(ctx, DeviceUtils.getDeviceId(ctx), new InviteStatusCallback(this));
        // enableAutoManage ties the client to this activity's lifecycle and reports connection
        // failures to onConnectionFailed; the true argument lets App Invites launch the deep link
        // itself.
        AppInvite.AppInviteApi.getInvitation(new GoogleApiClient.Builder(this).addApi(AppInvite.API).enableAutoManage(this, this).build(), this, true)
                .setResultCallback(new InvitationResultCallback(this, ctx));
    }

    @Override
    protected void onDestroy() {
        // Both managers are process-wide singletons and the callbacks of their pending requests
        // hold this activity, so cancel() is asked of each before destruction.
        InviteManager.getInstance().cancel();
        InviteeManager.getInstance().cancel();
        super.onDestroy();
    }

    public void onPublishInvitationClicked(View v) {
        // DeviceUtils.isDoubleClick filters a repeated tap before anything changes.
        if (DeviceUtils.isDoubleClick()) {
            return;
        }
        // The button stays disabled while the dialog or the request is pending;
        // ReenableViewListener on "no" or PublishCallback on completion enables it again.
        v.setEnabled(false);

        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setCancelable(false);
        dlg.positiveListener = new PublishConfirmListener(this, v);
        dlg.negativeListener = new ReenableViewListener(this, v);
        dlg.show(getSupportFragmentManager(), "publish");
    }

    public void onReceiveInvitationClicked(View v) {
        if (DeviceUtils.isDoubleClick()) {
            return;
        }

        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setCancelable(false);
        dlg.positiveListener = new ReceiveConfirmListener(this);
        // ReceiveCancelListener enables the receive button view when the user answers no.
        dlg.negativeListener = new ReceiveCancelListener(this, v);
        dlg.show(getSupportFragmentManager(), "receive");
    }

    @Override
    protected void onPremiumStatus(boolean premium, boolean trial) {

    }

    /**
     * Used on an invitee error: the server's error body can still carry the inviter and invitee,
     * so they are shown and saved before the error message.
     */
    void handleInviteResult(Invite invite, Invitee invitee, int responseCode) {
        showInviteCode(invite);
        saveInviteCode(invite);
        saveInviteeCode(invitee);
        showRequestError(responseCode);
    }

    void showInviteCode(Invite invite) {
        TextView invitationCode = findViewById(R.id.invitation_code);
        // A null invite clears the code view to an empty string.
        final String inviteCode = invite == null ? "" : invite.invitation;
        invitationCode.setText(inviteCode);
    }

    /**
     * After a successful invitee registration the returned invitee is stored and the user is told.
     */
    void onInviteRegistered(Invitee invitee) {
        saveInviteeCode(invitee);
        Toast.makeText(getApplicationContext(), R.string.invite_registered, Toast.LENGTH_LONG).show();
    }
}
