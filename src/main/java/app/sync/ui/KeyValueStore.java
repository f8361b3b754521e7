/*
 * Holds the Mode enum, whose only value is SAVE.
 */
package app.sync.ui;

public class KeyValueStore {

    /**
     * How an intercepted entry is taken.
     */
    public enum Mode {
        SAVE
    }
}
