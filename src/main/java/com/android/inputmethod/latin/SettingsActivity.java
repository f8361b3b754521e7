/*
 * Hosts the Settings fragment in the window's content area and hands it the starting intent's
 * extras as its arguments.
 */
package com.android.inputmethod.latin;

import android.app.Fragment;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the Settings page; the intent's SETTING_PAGE extra chooses the page.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation, the fragment manager restores the earlier
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            final Fragment settings = new Settings();
            settings.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, settings).commit();
        }
    }
}
