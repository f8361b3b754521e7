/*
 * Immutable holder, set once by the constructor, of a dictionary's root position, format options
 * and header info.
 */
package com.android.inputmethod.latin.dictionary;

final class DictionaryHeader {
    public final int rootPosition;
    public final DictionaryOptions options;
    public final DictionaryModel.HeaderInfo headerInfo;

    public DictionaryHeader(final int rootPosition, final DictionaryModel.HeaderInfo headerInfo,
            final DictionaryOptions dictionaryOptions) {
        this.rootPosition = rootPosition;
        this.headerInfo = headerInfo;
        this.options = dictionaryOptions;
    }
}
