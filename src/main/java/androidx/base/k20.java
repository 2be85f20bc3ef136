package androidx.base;

import com.github.tvbox.osc.base.App;

import java.io.File;

public final class k20 {
    // P2P 工作目录
    public static String g() {
        return new File(App.getInstance().getFilesDir(), "p2p").getAbsolutePath();
    }

    public static void a() {
        new File(g()).mkdirs();
    }
}
