/*
 * The four theme list tabs, each pairing the type value sent to the server with a title string
 * resource.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import info.selvatia.android.inputmethod.latin.R;

public enum ThemeTab {

  Own("own", R.string.theme_own),
  Popular("popular", R.string.theme_popular),
  Latest("index", R.string.theme_latest),
  Favorite("favorite", R.string.theme_favorite);

  public final String apiName;

  public final int title;

  ThemeTab(String apiName, int title) {
    this.apiName = apiName;
    this.title = title;
  }

  /**
   * Maps positions 0 to 3 to Own, Popular, Latest and Favorite in declaration order; for example,
   * 2 gives Latest, and any other position throws IllegalArgumentException.
   */
  public static ThemeTab fromPosition(int position) {
    switch (position) {
      case 0:
        return Own;

      case 1:
        return Popular;

      case 2:
        return Latest;

      case 3:
        return Favorite;

      default:
        throw new IllegalArgumentException("tab position is invalid.");
    }
  }
}
