/*
 * Stand-in for the sign-in service's login screen (app.common.lib.account.ui.login), which is not
 * rebuilt: it says sign-in is not available and finishes without signing in (RESULT_CANCELED).
 */
package app.common.lib.account.ui.login;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import info.selvatia.android.inputmethod.latin.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(getApplicationContext(), R.string.login_unavailable, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
