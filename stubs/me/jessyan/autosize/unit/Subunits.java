// Stub: AndroidAutoSize's sub-units (AutoSize is not served).
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
