/*
 * Empty class with no members, fields or behaviour.
 */
package info.selvatia.android.inputmethod.japanese.theme;

class ThemeMarker {
}
