/*
 * Stand-in for androidx.emoji (FontRequestEmojiCompatConfig), which no registry serves: the config
 * naming a downloadable emoji font, which the stand-in EmojiCompat does not fetch.
 */
package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    /**
     * Ignores both arguments, which the library's config keeps.
     */
    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}
