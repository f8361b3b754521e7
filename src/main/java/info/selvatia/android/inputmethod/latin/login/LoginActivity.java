/*
 * Reuses the shared account login screen unchanged under this package.
 */
package info.selvatia.android.inputmethod.latin.login;

public class LoginActivity extends app.common.lib.account.ui.login.LoginActivity {
}
