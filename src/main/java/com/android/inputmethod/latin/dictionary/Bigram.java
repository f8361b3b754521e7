/*
 * An immutable pair built from a node's bigram list, and probability is one unsigned byte, so it
 * ranges from 0 to 255.
 */
package com.android.inputmethod.latin.dictionary;

/**
 * A word that may follow a node's word: targetId is the id of the following word's node.
 */
public final class Bigram {
    public final int targetId;
    public final int probability;

    public Bigram(final int targetId, final int probability) {
        this.targetId = targetId;
        this.probability = probability;
    }
}
