/*
 * Extra form fields for a theme delete request; besides the token entries, only the device model
 * name is added.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.os.Build;

import java.util.HashMap;

class ThemeDeleteParams extends HashMap<String, String> {

  ThemeDeleteParams(ThemeDeleteRequestListener parent) {
    this.parent = parent;
    put("device", Build.MODEL);
  }

  final ThemeDeleteRequestListener parent;
}
