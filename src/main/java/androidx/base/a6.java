package androidx.base;

import android.app.Activity;

public final class a6 {
    public static final class a {
        // companion accessor
        public static ActivityStack a() {
            return ActivityStack.getStack();
        }
    }

    // 创建时登记
    public static void a(Activity activity) {
        ActivityStack.getStack().add(activity);
    }

    // 销毁时移除
    public static void e(Activity activity) {
        ActivityStack.getStack().remove(activity);
    }
}
