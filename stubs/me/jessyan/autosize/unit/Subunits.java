/*
 * Stand-in for AndroidAutoSize's Subunits (AndroidAutoSize is not served here).
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    /**
     * Holds only MM, whereas AndroidAutoSize's Subunits also has NONE, PT and IN.
     */
    MM
}
