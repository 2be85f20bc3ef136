// Stand-in for the QuickJS engine loader (native engine, not rebuilt here).
package com.whl.quickjs.android;

public final class QuickJSLoader {
    public static void init() {
    }
}
