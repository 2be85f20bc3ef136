/*
 * Builds the path of a p2p folder under the app's files directory; mkdirs creates it, together
 * with any missing parents.
 */
package androidx.base;

import com.github.tvbox.osc.base.App;

import java.io.File;

public final class P2PDir {
    // P2P 工作目录
    public static String getPath() {
        return new File(App.getInstance().getFilesDir(), "p2p").getAbsolutePath();
    }

    public static void mkdirs() {
        new File(getPath()).mkdirs();
    }
}
