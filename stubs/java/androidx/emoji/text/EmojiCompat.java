/*
 * Stand-in for androidx.emoji (EmojiCompat), which no registry serves. A small replacement of the
 * calls used: init keeps the one instance; no emoji font is downloaded, so text
 * keeps the system's own emoji.
 */
package androidx.emoji.text;

public class EmojiCompat {

    public abstract static class Config {
    }

    private static volatile EmojiCompat instance;

    private EmojiCompat() {
    }

    /** Creates the instance on the first call; later calls return it unchanged. */
    public static EmojiCompat init(Config config) {
        synchronized (EmojiCompat.class) {
            if (instance == null) {
                instance = new EmojiCompat();
            }
            return instance;
        }
    }
}
