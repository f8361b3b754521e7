/*
 * Subclassing TypeToken captures Map<String, String> as a runtime Type, which Gson needs to parse
 * the echoed Request object.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
  final ThemeListResponseCallback owner;

  StringMapTypeToken(ThemeListResponseCallback owner) {
    this.owner = owner;
  }
}
