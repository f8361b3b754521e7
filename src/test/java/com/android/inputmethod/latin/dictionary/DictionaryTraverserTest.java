/*
 * Plain JUnit tests for DictionaryTraverser.readDictionary, which reads a binary dictionary from a
 * BinaryFormat.Buffer into three maps shared by a test: word text, probability and bigram lists,
 * all keyed by a node's position. Each test builds its bytes by hand, with header() writing the
 * fixed header and the attributes and put() appending groups and nodes. The ids in the maps count
 * from the first byte after the header, so the root group's count byte is 0 and its first node is
 * 1.
 */
package com.android.inputmethod.latin.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DictionaryTraverserTest {
    private static final int MAGIC = 0x574F5244;

    private final Map<Integer, String> words = new HashMap<>();
    private final Map<Integer, Integer> probabilities = new HashMap<>();
    private final Map<Integer, ArrayList<Bigram>> bigrams = new HashMap<>();

    /**
     * Each value goes out as one byte, because ByteArrayOutputStream.write keeps only the low
     * eight bits.
     */
    private static void put(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            out.write(value);
        }
    }

    /** A header whose attribute strings end where the root starts. */
    private static ByteArrayOutputStream header(int magic, int version, int options,
            int... attributes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The magic number is written most significant byte first. The last header byte is the
        // header size, 12 fixed bytes plus the attributes: four attribute bytes give 16, so the
        // root group starts at offset 16.
        put(out, magic >>> 24, (magic >> 16) & 0xFF, (magic >> 8) & 0xFF, magic & 0xFF,
                0, version, 0, options, 0, 0, 0, 12 + attributes.length);
        put(out, attributes);
        return out;
    }

    private void read(ByteArrayOutputStream out) throws Exception {
        DictionaryTraverser.readDictionary(new BinaryFormat.Buffer(ByteBuffer.wrap(
                out.toByteArray())), words, probabilities, bigrams);
    }

    @Test
    public void version2FillsWordsProbabilitiesAndBigrams() throws Exception {
        ByteArrayOutputStream out = header(MAGIC, 2, 0, 'a', 0x1F, 'b', 0x1F);
        // root group: "hi" at 1 (bigram to node 18), U+1F600 at 11 ending no word, children at 16
        put(out, 2, 0x34, 'h', 'i', 0x1F, 100, 1, 50, 0, 0, 18, 0x40, 0x01, 0xF6, 0x00, 16);
        // 128 children: two-byte count; the deleted flag counts only in dynamic dictionaries
        put(out, 0x80, 0x80);
        // Child i sits at 18 + 3 * i, three bytes each, with character 'a' + i and probability i.
        // The last, i = 127, is at 399 with 'a' + 127 = 0xE0.
        for (int i = 0; i < 128; i++) {
            put(out, i == 0 ? 0x12 : 0x10, 'a' + i, i);
        }
        read(out);

        String smiley = new String(Character.toChars(0x1F600));
        // The 128 children plus "hi"; the node at 11 ends no word, so it adds none.
        assertEquals(129, words.size());
        assertEquals("hi", words.get(1));
        assertEquals(Integer.valueOf(100), probabilities.get(1));
        assertFalse(words.containsKey(11));
        assertEquals(smiley + "a", words.get(18));
        assertEquals(smiley + "\u00E0", words.get(18 + 3 * 127));
        assertEquals(Integer.valueOf(127), probabilities.get(18 + 3 * 127));
        assertEquals(1, bigrams.size());
        assertEquals(18, bigrams.get(1).get(0).targetId);
        assertEquals(50, bigrams.get(1).get(0).probability);
    }

    @Test
    public void dynamicDictionarySkipsDeletedNodesAndFollowsForwardLinks() throws Exception {
        ByteArrayOutputStream out = header(MAGIC, 3, 1);
        // root group: deleted "x" with children at 18, "y" at 5, forward link to absolute 23
        put(out, 2, 0x52, 'x', 10, 18, 0x10, 'y', 20, 0, 0, 23);
        // The forward link's 23 is this group's id 11 plus the 12-byte header, so links count from
        // the buffer start while ids count from the root.
        put(out, 1, 0x10, 'z', 40, 0, 0, 0); // 11: the linked group
        put(out, 1, 0x10, 'w', 50, 0, 0, 0); // 18: under the deleted node
        read(out);

        // 'w' can be reached only through the deleted 'x', so neither of them appears.
        assertEquals(Map.of(5, "y", 12, "z"), words);
        assertEquals(Map.of(5, 20, 12, 40), probabilities);
    }

    @Test
    public void badMagicNumberOrUnknownVersionIsAFormatException() {
        // Neither header is followed by a root group, so the exception has to come from the header
        // check.
        for (ByteArrayOutputStream out : new ByteArrayOutputStream[] {
                header(MAGIC + 1, 2, 0), header(MAGIC, 4, 0) }) {
            assertThrows(FormatException.class, () -> read(out));
        }
    }
}
