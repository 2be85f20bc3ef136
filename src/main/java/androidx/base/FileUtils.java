/*
 * Deletes everything inside a directory. Subdirectories are emptied depth first before their own
 * delete, and a null or unlistable directory is skipped.
 */
package androidx.base;

import java.io.File;

public final class FileUtils {
    // 清空目录内容，目录本身保留
    public static void cleanDirectory(File dir) {
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) cleanDirectory(file);
            file.delete();
        }
    }
}
