/*
 * Parses the dictionary binary. readHeader checks the magic number and version, then gathers
 * attribute strings up to the header size. A node group is read as readChildCount, then readNode
 * once per node, and readNode returns positions relative to the root. Every read goes through
 * Buffer, which advances the one shared ByteBuffer position, so each read must consume exactly its
 * own bytes for the next to line up. The header's options decide whether deletion flags count.
 */
package com.android.inputmethod.latin.dictionary;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reader of the binary word-tree dictionary.
 *
 * Header: magic number (4 bytes), format version (2), option flags (2), header size (4), then
 * key/value strings up to the header size, where the root node group starts.
 * Node group: child count (1 byte, or 2 with the top bit of the first set), the nodes, then in a
 * dictionary with dynamic updates a forward link (3 bytes, absolute position of more nodes of
 * the group, 0 for none).
 * Node: flags (1), one code point or a string of them, probability (1) when terminal, children
 * position relative to the root (0 to 3 bytes as the flags say), shortcuts and bigrams when
 * flagged: a count (1), then per shortcut probability (1) and string, per bigram probability (1)
 * and target node position relative to the root (3).
 * Code point: one byte from 0x20 to 0xFF, else three bytes; a string ends with 0x1F.
 */
public final class BinaryFormat {
    static final int MAGIC_NUMBER = 0x574F5244;
    static final int MINIMUM_VERSION = 2;
    static final int MAXIMUM_VERSION = 3;
    /**
     * The bit of the header's option flags that marks a dictionary with dynamic updates.
     */
    static final int SUPPORTS_DYNAMIC_UPDATE = 0x1;

    /**
     * The top two flag bits give the size of the children position: 0 means none, 0x40 one byte,
     * 0x80 two bytes and 0xC0 three bytes.
     */
    static final int MASK_CHILDREN_POSITION_TYPE = 0xC0;
    static final int FLAG_HAS_MULTIPLE_CHARS = 0x20;
    static final int FLAG_IS_TERMINAL = 0x10;
    static final int FLAG_HAS_SHORTCUT_TARGETS = 0x08;
    static final int FLAG_HAS_BIGRAMS = 0x04;
    static final int FLAG_IS_DELETED = 0x02;

    /**
     * -1 marks absent values, because every value read from the buffer is zero or more.
     */
    static final int NO_CHILDREN = -1;
    static final int NOT_A_TERMINAL = -1;
    /**
     * A count up to 127 fits in one byte, and 128 or more needs two.
     */
    static final int MAX_CHILD_COUNT_IN_ONE_BYTE = 0x7F;
    /**
     * Bytes below this, other than STRING_END, begin a three-byte code point.
     */
    static final int MINIMAL_ONE_BYTE_CHARACTER = 0x20;
    static final int STRING_END = 0x1F;

    private BinaryFormat() {
        // This utility class is not publicly instantiable.
    }

    /**
     * Dictionary bytes read from a position that the reader moves.
     */
    public static final class Buffer {
        private final ByteBuffer buffer;

        public Buffer(final ByteBuffer buffer) {
            this.buffer = buffer;
        }

        public int position() {
            return buffer.position();
        }

        public void position(final int position) {
            buffer.position(position);
        }

        int readUnsignedByte() {
            // Masking with 0xFF turns Java's signed byte into 0 to 255, so byte -1 becomes 255.
            return buffer.get() & 0xFF;
        }

        int readUnsignedShort() {
            // The short is read in the buffer's byte order, big-endian unless changed, and masked
            // so that -1 becomes 65535.
            return buffer.getShort() & 0xFFFF;
        }

        int readUnsignedInt24() {
            // The high byte comes first and then two more bytes, so the bytes 01 02 03 give
            // 0x010203, which is 66051.
            final int highByte = readUnsignedByte();
            return (highByte << 16) | readUnsignedShort();
        }

        int readInt() {
            return buffer.getInt();
        }

        /**
         * Reads at the current position, so the buffer must stand just after a group's last node.
         */
        public int readForwardLink() {
            return readUnsignedInt24();
        }
    }

    static DictionaryHeader readHeader(final Buffer buffer) throws FormatException {
        // Checked first, so a file that is not a dictionary fails before anything else is read.
        if (MAGIC_NUMBER != buffer.readInt()) {
            throw new FormatException("No dictionary magic number in the header");
        }
        final int version = buffer.readUnsignedShort();
        if (version < MINIMUM_VERSION || version > MAXIMUM_VERSION) {
            throw new FormatException("Unsupported dictionary format version " + version);
        }
        final int optionsFlags = buffer.readUnsignedShort();
        // The header size is compared with the buffer position, so the header must start at
        // position 0 of the buffer.
        final int headerSize = buffer.readInt();
        final HashMap<String, String> attributes = new HashMap<String, String>();
        // Each attribute is a key string followed by a value string, and a repeated key keeps the
        // later value.
        while (buffer.position() < headerSize) {
            final String key = readString(buffer);
            attributes.put(key, readString(buffer));
        }
        return new DictionaryHeader(headerSize, new DictionaryModel.HeaderInfo(attributes),
                new DictionaryOptions(version, 0 != (optionsFlags & SUPPORTS_DYNAMIC_UPDATE)));
    }

    static int readChildCount(final Buffer buffer) {
        final int firstByte = buffer.readUnsignedByte();
        // Up to 127 the byte is the count itself. Otherwise the first byte's low 7 bits are the
        // high part of a 15-bit count, so the bytes 0x81 0x05 give (1 << 8) + 5 = 261.
        if (firstByte <= MAX_CHILD_COUNT_IN_ONE_BYTE) {
            return firstByte;
        }
        return ((firstByte & MAX_CHILD_COUNT_IN_ONE_BYTE) << 8) + buffer.readUnsignedByte();
    }

    static int getChildCountSize(final int childCount) {
        // The number of bytes readChildCount consumed for this count: 127 gives 1 and 128 gives 2.
        return childCount <= MAX_CHILD_COUNT_IN_ONE_BYTE ? 1 : 2;
    }

    /**
     * Reads the node at the buffer's position, leaving the buffer right after it.
     *
     * @param position the node's position relative to the root, which becomes its id.
     */
    static DictionaryNode readNode(final Buffer buffer, final int position,
            final DictionaryOptions options) {
        // The start is kept so that the node's byte size can be worked out once all its parts are
        // read.
        final int start = buffer.position();
        final int flags = buffer.readUnsignedByte();
        // A single-character node stores one code point with no terminator, while a
        // multi-character node stores a list ended by STRING_END.
        final int[] codePoints = 0 != (flags & FLAG_HAS_MULTIPLE_CHARS) ? readCodePoints(buffer)
                : new int[] { readCodePoint(buffer) };
        // The probability byte is present only on terminal nodes, and other nodes get
        // NOT_A_TERMINAL.
        final int probability = 0 != (flags & FLAG_IS_TERMINAL) ? buffer.readUnsignedByte()
                : NOT_A_TERMINAL;
        final int childrenPosition;
        // For example, flags 0x90 carry type bits 0x80, so the next two bytes hold the children
        // position.
        switch (flags & MASK_CHILDREN_POSITION_TYPE) {
            case 0x40: childrenPosition = buffer.readUnsignedByte(); break;
            case 0x80: childrenPosition = buffer.readUnsignedShort(); break;
            case 0xC0: childrenPosition = buffer.readUnsignedInt24(); break;
            // Type bits of 0 mean the node stores no children position bytes at all.
            default: childrenPosition = NO_CHILDREN;
        }
        ArrayList<DictionaryModel.Shortcut> shortcuts = null;
        if (0 != (flags & FLAG_HAS_SHORTCUT_TARGETS)) {
            shortcuts = new ArrayList<DictionaryModel.Shortcut>();
            // A stored count of 0 gives an empty list, unlike a node without the flag, which gets
            // null.
            for (int count = buffer.readUnsignedByte(); count > 0; --count) {
                final int shortcutProbability = buffer.readUnsignedByte();
                shortcuts.add(new DictionaryModel.Shortcut(readString(buffer), shortcutProbability));
            }
        }
        ArrayList<Bigram> bigrams = null;
        if (0 != (flags & FLAG_HAS_BIGRAMS)) {
            bigrams = new ArrayList<Bigram>();
            for (int count = buffer.readUnsignedByte(); count > 0; --count) {
                final int bigramProbability = buffer.readUnsignedByte();
                // The target is a 24-bit position relative to the root, the same value readNode
                // gives as a node's id.
                bigrams.add(new Bigram(buffer.readUnsignedInt24(), bigramProbability));
            }
        }
        // The size is the number of bytes consumed since start, and the shortcut count is 0 when
        // the node has no shortcut flag.
        return new DictionaryNode(position, buffer.position() - start, flags, codePoints,
                probability, null == shortcuts ? 0 : shortcuts.size(), childrenPosition, shortcuts,
                bigrams);
    }

    /**
     * Only dictionaries with dynamic updates delete nodes.
     */
    static boolean isDeleted(final int flags, final DictionaryOptions options) {
        // For example, flag 0x02 in a dictionary without dynamic updates does not make the node
        // deleted.
        return options.supportsDynamicUpdates && 0 != (flags & FLAG_IS_DELETED);
    }

    static boolean hasChildren(final int childrenPosition) {
        return NO_CHILDREN != childrenPosition;
    }

    private static int readCodePoint(final Buffer buffer) {
        final int firstByte = buffer.readUnsignedByte();
        // STRING_END is returned unchanged so that readCodePoints sees the terminator. Any other
        // byte under 0x20 is the top byte of a three-byte code point, so the bytes 0x01 0x23 0x45
        // give 0x012345.
        if (firstByte >= MINIMAL_ONE_BYTE_CHARACTER || STRING_END == firstByte) {
            return firstByte;
        }
        return (firstByte << 16) | buffer.readUnsignedShort();
    }

    private static int[] readCodePoints(final Buffer buffer) {
        // The array starts with room for 8 code points and doubles when full, so a ninth code
        // point grows it to 16. The result is then trimmed to the real length.
        int[] codePoints = new int[8];
        int length = 0;
        for (int codePoint = readCodePoint(buffer); STRING_END != codePoint;
                codePoint = readCodePoint(buffer)) {
            if (length == codePoints.length) {
                codePoints = Arrays.copyOf(codePoints, length * 2);
            }
            codePoints[length++] = codePoint;
        }
        return Arrays.copyOf(codePoints, length);
    }

    private static String readString(final Buffer buffer) {
        final int[] codePoints = readCodePoints(buffer);
        // The int[] String constructor turns code points above 0xFFFF into surrogate pairs.
        return new String(codePoints, 0, codePoints.length);
    }
}
