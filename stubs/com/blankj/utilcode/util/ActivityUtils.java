// Stub: utilcode's ActivityUtils.finishAllActivities, handing on to the app's ActivityStack.
package com.blankj.utilcode.util;

import androidx.base.ActivityStack;

public final class ActivityUtils {
    public static void finishAllActivities() {
        ActivityStack.getStack().finishAll();
    }
}
