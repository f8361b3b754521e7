package info.selvatia.android.inputmethod.latin.theme;

/**
 * テーマをアップロードするActivity
 *
 */
public class ThemeUploadActivity extends info.selvatia.android.inputmethod.japanese.theme.ThemeUploadActivity {

}
