/*
 * Captures List<Skin> as a runtime Type, used to register the skin list deserializer and to parse
 * the Data array.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import app.model.Skin;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ThemeListTypeToken extends TypeToken<List<Skin>> {

  final ThemeListResponseCallback owner;

  ThemeListTypeToken(ThemeListResponseCallback owner) {
    this.owner = owner;
  }
}
