package androidx.base;

import android.app.Activity;
import android.app.Dialog;

/**
 * 语音搜索对话框。
 */
public final class oq1 extends Dialog {
    public oq1(Activity activity) {
        super(activity);
    }

    // 权限请求结果
    public final void s0(int requestCode, int[] grantResults) {
    }
}
