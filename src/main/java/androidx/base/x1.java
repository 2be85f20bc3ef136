package androidx.base;

import android.view.View;

public final class x1 {
    // 原始实现未随文件提供，调用方也看不出它做什么：保留空调用
    public static void w(View view) {
    }
}
