/*
 * A checked exception that carries only a message, so every reader call that throws it must catch
 * or declare it.
 */
package com.android.inputmethod.latin.dictionary;

/**
 * Thrown when the bytes are not a dictionary this reader knows.
 */
public final class FormatException extends Exception {
    public FormatException(final String message) {
        super(message);
    }
}
