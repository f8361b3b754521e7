/*
 * Lays keys out in a grid from a key count per row, filling rows top to bottom and left to right,
 * so key indexes run in reading order.
 */
package com.android.inputmethod.keyboard;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard laid out for one screen: its size and the bounds of its keys, in pixels. Keys of a
 * row share the width equally.
 */
public class Keyboard {
    public final int width;
    public final int height;
    public final List<Rect> keys = new ArrayList<>();

    Keyboard(int width, int rowHeight, int[] keysPerRow) {
        this.width = width;
        this.height = rowHeight * keysPerRow.length;
        for (int row = 0; row < keysPerRow.length; row++) {
            for (int column = 0; column < keysPerRow[row]; column++) {
                // Each edge comes from its own integer division, so keys tile without gaps. For
                // example, a 1000-pixel row of 9 keys gives 0 to 111 and then 111 to 222, and the
                // key widths differ by at most one pixel.
                keys.add(new Rect(width * column / keysPerRow[row], rowHeight * row,
                        width * (column + 1) / keysPerRow[row], rowHeight * (row + 1)));
            }
        }
    }
}
