package info.selvatia.android.inputmethod.latin.theme;

/**
 * テーマをアップロードするSerivce
 *
 */
public class ThemeUploadService extends info.selvatia.android.inputmethod.japanese.theme.ThemeUploadService {

}
