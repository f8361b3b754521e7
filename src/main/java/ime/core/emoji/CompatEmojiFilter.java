/*
 * Decides whether an emoji string can be shown: normalize strips variation selectors, and
 * isSupported checks the code point count and that each code point is defined.
 */
package ime.core.emoji;

/**
 * Keeps the emoji that a platform without EmojiCompat can draw.
 */
public class CompatEmojiFilter {
  private final boolean singleCodePointOnly;

  /**
   * With singleCodePointOnly, sequences (flags, keycaps, joined emoji) are not supported.
   */
  public CompatEmojiFilter(boolean singleCodePointOnly) {
    this.singleCodePointOnly = singleCodePointOnly;
  }

  /**
   * Drops the emoji variation selector U+FE0F, which older fonts draw as a box.
   */
  public static String normalize(String emoji) {
    // Removes every U+FE0F, not only a trailing one.
    return emoji.replace("\uFE0F", "");
  }

  /**
   * Every code point must be defined in the platform's own Unicode data.
   */
  public boolean isSupported(String emoji) {
    // An empty string has zero code points, so it fails here; when sequences are allowed it passes
    // the loop below, which never runs.
    if (singleCodePointOnly && emoji.codePointCount(0, emoji.length()) != 1) {
      return false;
    }
    // Stepping by code point reads a surrogate pair as one character.
    for (int i = 0; i < emoji.length(); i = emoji.offsetByCodePoints(i, 1)) {
      if (!Character.isDefined(emoji.codePointAt(i))) {
        return false;
      }
    }
    return true;
  }
}
