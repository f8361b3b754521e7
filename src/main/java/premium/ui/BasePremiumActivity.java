/*
 * Turns PremiumActivity's state callback into onPremiumStatus for subclasses, and gives them
 * helpers that toast errors and store invite codes in the preferences.
 */
package premium.ui;

import android.widget.Toast;

import app.model.Invite;
import app.model.Invitee;

import info.selvatia.android.inputmethod.latin.PremiumActivity;
import info.selvatia.android.inputmethod.latin.R;

/**
 * Premium screen base for the invite and theme screens: hands the premium state to
 * onPremiumStatus, stores the invite codes and shows request errors.
 */
public abstract class BasePremiumActivity extends PremiumActivity {

    @Override
    protected void applyPremiumState(final boolean is_premium, final boolean has_ai_service) {
        // The second flag, has_ai_service, reaches subclasses as the trial argument.
        onPremiumStatus(is_premium, has_ai_service);
    }

    /**
     * Runs from onStart with the stored flags and again when the billing inventory arrives.
     */
    protected abstract void onPremiumStatus(boolean premium, boolean trial);

    /**
     * Shows a failed server request; code 0 means no response arrived.
     */
    public void showRequestError(int code) {
        // The long toast uses the application context, so it can stay up after this activity
        // closes.
        Toast.makeText(getApplicationContext(), getString(R.string.premium_error_status, code), Toast.LENGTH_LONG).show();
    }

    /**
     * Stores this device's own invite code, which the invite screen reads; no invite keeps the
     * stored one.
     */
    public void saveInviteCode(Invite invite) {
        if (invite != null) {
            // apply updates the in-memory preferences at once and writes them to disk later.
            getPrefs().edit().putString("internal_invite_code", invite.invitation).apply();
        }
    }

    /**
     * Stores the code this device registered with as an invitee; no invitee keeps the stored one.
     */
    public void saveInviteeCode(Invitee invitee) {
        if (invitee != null) {
            // Kept under its own key, so the device's own code and the one it registered with
            // never overwrite each other.
            getPrefs().edit().putString("internal_invitee_code", invitee.invitation).apply();
        }
    }

    protected void handleError(Exception e) {
        Toast.makeText(getApplicationContext(), getString(R.string.premium_error_exception, e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
    }
}
