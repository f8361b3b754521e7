/*
 * Starts an upload of the keyboard's stored background image. A tap on either upload button
 * disables both buttons and reads the image path saved for the current orientation. It then hands
 * the path, the typed name and the options to an upload service, named by explicit component, and
 * finishes with RESULT_OK.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import info.selvatia.android.inputmethod.latin.R;

import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper;

public class ThemeUploadActivity extends BaseThemeActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int type = 0;
        ImageButton privateUploadButton = findViewById(R.id.buttonPrivateUpload);
        privateUploadButton.setEnabled(false);
        ImageButton publicUploadButton = findViewById(R.id.buttonPublicUpload);
        publicUploadButton.setEnabled(false);
        Toast.makeText(ThemeUploadActivity.this, R.string.theme_uploading, Toast.LENGTH_LONG).show();

        Context context = getApplicationContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        Resources resources = getResources();
        int orientation = resources.getConfiguration().orientation;
        // The helper decides from preferences and the current orientation whether the landscape
        // image key applies.
        boolean shouldUseLandscapeBackground = KeyboardPreferenceHelper.shouldUseLandscapeBackground(pref, orientation);
        String key = shouldUseLandscapeBackground ?
                "pref_landscape_software_keyboard_bg_image" : "pref_software_keyboard_bg_image";
        String background = pref.getString(key, null);

        // Without a stored background no service is started and the activity stays open.
        if (TextUtils.isEmpty(background))
            return;

        // groups_id is 1 for the private button and 2 for the public one; any other view leaves it
        // 0.
        switch (v.getId()) {
            case R.id.buttonPrivateUpload:
                type = 1;
                break;
            case R.id.buttonPublicUpload:
                type = 2;
                break;
        }
        Intent intent = new Intent();
        intent.setClassName("info.selvatia.android.inputmethod.latin", "info.selvatia.android.inputmethod.latin.theme.ThemeUploadService");
        intent.putExtra("title", ((EditText) findViewById(R.id.themeName)).getText().toString());
        // The comment field is always sent empty.
        intent.putExtra("comment", "");
        intent.putExtra("path", background);
        intent.putExtra("groups_id", type);
        intent.putExtra("show_user", ((CheckBox) findViewById(R.id.isPublicName)).isChecked());
        startService(intent);
        // The result is RESULT_OK as soon as the service is started, before any upload outcome is
        // known.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_upload);
    }
}
