// Stub: AndroidAutoSize's CustomAdapt (AutoSize is not served).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
