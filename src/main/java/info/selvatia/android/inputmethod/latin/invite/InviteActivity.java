/*
 * Reuses the shared invite screen unchanged under this package.
 */
package info.selvatia.android.inputmethod.latin.invite;

public class InviteActivity extends app.invite.ui.InviteActivity {
}
