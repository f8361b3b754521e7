/*
 * Discards both outcomes of a user-skin add request, so ThemeActivity can register a skin without
 * reacting to whether the request worked.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import java.util.Map;

class EmptyResultCallback implements UserSkinManager.UserSkinResultCallback<com.google.gson.JsonObject> {

    final ThemeActivity themeActivity;

    EmptyResultCallback(ThemeActivity themeActivity) {
        this.themeActivity = themeActivity;
    }

    @Override
    public void onSuccess(Map<String, String> requestParams, com.google.gson.JsonObject result) {
        // nothing to do here
    }

    @Override
    public void onError(int errCode, Throwable t) {
        // nothing to do here
    }

}
