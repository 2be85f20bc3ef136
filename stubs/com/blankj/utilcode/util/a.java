// Stub: shrunk utilcode ActivityUtils.finishAllActivities, handing on to the app's ActivityStack.
package com.blankj.utilcode.util;

import androidx.base.ActivityStack;

public final class a {
    public static void a() {
        ActivityStack.getStack().finishAll();
    }
}
