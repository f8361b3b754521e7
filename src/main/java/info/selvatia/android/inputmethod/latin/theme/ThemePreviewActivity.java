/*
 * Exposes the parent theme preview activity under this package, passing every click straight
 * through.
 */
package info.selvatia.android.inputmethod.latin.theme;

import android.view.View;

/**
 * テーマをプレビューするActivity
 *
 */
public class ThemePreviewActivity extends info.selvatia.android.inputmethod.japanese.theme.ThemePreviewActivity {

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
