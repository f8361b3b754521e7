/*
 * Reuses the parent theme activity unchanged under this package.
 */
package info.selvatia.android.inputmethod.latin.theme;

public class ThemeActivity extends info.selvatia.android.inputmethod.japanese.theme.ThemeActivity {
}
