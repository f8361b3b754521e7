/*
 * Query parameters for one page of the theme list: the offset, the tab's API name as type, the
 * device model, and the search word only when it is non-empty.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

class ThemeListParams extends HashMap<String, String> {

  final ThemeListRequestListener parent;

  ThemeListParams(ThemeListRequestListener parent) {
    this.parent = parent;
    put("offset", String.valueOf(parent.offset));
    put("type", parent.tab.apiName);
    put("device", Build.MODEL);
    if (!TextUtils.isEmpty(parent.word)) {
      put("word", parent.word);
    }
  }
}
