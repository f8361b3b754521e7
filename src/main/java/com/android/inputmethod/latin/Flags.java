/*
 * Holds process-wide static switches, and usabilityStudy is a mutable field that any code may
 * change at run time.
 */
package com.android.inputmethod.latin;

/**
 * Switches of the input method's optional behaviour.
 */
public final class Flags {
    /**
     * On while a usability study runs; off by default.
     */
    public static boolean usabilityStudy = false;

    private Flags() {
        // This class only holds the switches.
    }
}
