/*
 * Immutable record of one decoded dictionary node: id, length, flags, code points, probability,
 * shortcut count, child position, and lists of shortcuts and bigrams. The constructor stores the
 * array and lists as given, so a caller that changes them also changes the node.
 */
package com.android.inputmethod.latin.dictionary;

import java.util.ArrayList;

public final class DictionaryNode {
    public final int id;
    public final int length;
    public final int flags;
    public final int[] codePoints;
    public final int probability;
    public final int shortcutsCount;
    public final int childrenPosition;
    public final ArrayList<DictionaryModel.Shortcut> shortcuts;
    public final ArrayList<Bigram> bigrams;

    public DictionaryNode(final int id, final int length, final int flags, final int[] codePoints,
            final int probability, final int shortcutsCount, final int childrenPosition,
            final ArrayList<DictionaryModel.Shortcut> shortcuts, final ArrayList<Bigram> bigrams) {
        this.id = id;
        this.length = length;
        this.flags = flags;
        this.codePoints = codePoints;
        this.probability = probability;
        this.shortcutsCount = shortcutsCount;
        this.childrenPosition = childrenPosition;
        this.shortcuts = shortcuts;
        this.bigrams = bigrams;
    }
}
