package com.android.inputmethod.latin.dictionary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Iterative depth-first walk over a binary dictionary, using an explicit stack instead of
 * recursion.
 */
public final class DictionaryTraverser {
    private static void traverse(final BinaryFormat.Buffer rootBuffer, final int rootPosition,
            final Map<Integer, String> code2string,
            final Map<Integer, Integer> code2probability,
            final Map<Integer, ArrayList<Bigram>> code2bigrams,
            final DictionaryOptions dictionaryOptions) {
        int length = 0;
        // Words longer than 49 code points cannot be built; such nodes and their whole subtrees
        // are skipped.
        final int[] characters = new int[49];
        final Stack<TraversalFrame> callStack = new Stack<TraversalFrame>();
        // Positions of the node groups already reached, so that every group is read only once
        final Set<Integer> visitedPositions = new HashSet<Integer>();
        // Every position is added before it is pushed or followed, so forward links or child
        // pointers that loop cannot make the walk endless.
        visitedPositions.add(rootPosition);
        callStack.push(new TraversalFrame(rootPosition, 0));
        while (!callStack.empty()) {
            final TraversalFrame peekTop = callStack.peek();
            // Deeper frames move the buffer, so each frame restores its own position.
            if (rootBuffer.position() != peekTop.position) {
                rootBuffer.position(peekTop.position);
            }
            // Resetting the length drops characters a sibling branch left beyond this frame's
            // prefix.
            if (length != peekTop.length) {
                length = peekTop.length;
            }
            if (peekTop.childCount == -1) {
                // We never read children for this stack frame : read them
                peekTop.childCount = BinaryFormat.readChildCount(rootBuffer);
                peekTop.position += BinaryFormat.getChildCountSize(peekTop.childCount);
                peekTop.childIndex = 0;
            }
            if (0 == peekTop.childCount) {
                // This node is a leaf with no children : go up
                callStack.pop();
                continue;
            }
            // We have children : read them
            final DictionaryNode node = BinaryFormat.readNode(rootBuffer, peekTop.position - rootPosition, dictionaryOptions);
            // Example: with length 47 and a node of 3 code points, 3 > 2, so nothing is appended
            // and the node is neither recorded nor descended.
            final boolean fitsInBuffer = node.codePoints.length <= characters.length - length;
            if (fitsInBuffer) {
                for (int index = 0; index < node.codePoints.length; ++index) {
                    characters[length++] = node.codePoints[index];
                }
            }
            peekTop.childIndex++;
            final boolean isDeleted = BinaryFormat.isDeleted(node.flags, dictionaryOptions);
            if (fitsInBuffer && !isDeleted && BinaryFormat.NOT_A_TERMINAL != node.probability) {
                code2string.put(node.id, new String(characters, 0, length));
                code2probability.put(node.id, node.probability);
                if (null != node.bigrams) {
                    code2bigrams.put(node.id, node.bigrams);
                }
            }
            if (peekTop.childIndex == peekTop.childCount) {
                // We have finished reading all the children of this node : go up,
                // unless the dictionary supports dynamic updates and a forward link
                // points to another set of children right after these ones.
                if (!dictionaryOptions.supportsDynamicUpdates) {
                    callStack.pop();
                } else {
                    // The forward link sits right after the last child; 0 means there is none.
                    final int forwardLink = rootBuffer.readForwardLink();
                    if (0 != forwardLink && visitedPositions.add(forwardLink)) {
                        // There are more word nodes after this one : traverse them
                        peekTop.childCount = -1;
                        peekTop.position = forwardLink;
                    } else {
                        // We are finished with this stack frame : go up
                        callStack.pop();
                    }
                }
            } else {
                // We are not finished with this frame : record where we are in the document
                peekTop.position = rootBuffer.position();
            }

            // Children are pushed after the parent frame is updated so they are handled next,
            // starting from the current prefix length.
            if (fitsInBuffer && !isDeleted && BinaryFormat.hasChildren(node.childrenPosition)
                    && visitedPositions.add(node.childrenPosition + rootPosition)) {
                callStack.push(new TraversalFrame(node.childrenPosition + rootPosition,
                        length));
            }
        }
    }

    /**
     * Fills the maps keyed by node id; the buffer is left at the end of the walk.
     */
    public static void readDictionary(BinaryFormat.Buffer rootBuffer, final Map<Integer, String> code2string,
            final Map<Integer, Integer> code2probability,
            final Map<Integer, ArrayList<Bigram>> code2bigrams) throws IOException, FormatException {
        final DictionaryHeader header = BinaryFormat.readHeader(rootBuffer);
        traverse(rootBuffer, header.rootPosition, code2string, code2probability, code2bigrams,
                header.options);
    }

    private static final class TraversalFrame {
        public int position;
        public int length;
        public int childCount;
        public int childIndex;

        public TraversalFrame(final int initialPosition, final int initialLength) {
            position = initialPosition;
            length = initialLength;
            // -1 means the child count has not been read yet
            childCount = -1;
        }
    }
}
