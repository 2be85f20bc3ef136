// Stub: OkGo's file callback (not served): saves the body as destDir/fileName (through a .tmp
// file); onSuccess(response) on success, onError(response) on failure.
package com.lzy.okgo.callback;

import androidx.base.LOG;

import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback {
    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
        LOG.e("download failed: " + response.getException());
    }

    /**
     * Copies the whole body with no progress reports, unlike OkGo, whose callbacks also get
     * downloadProgress.
     */
    public File saveFile(InputStream in) throws IOException {
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, fileName);
        File tmp = new File(dir, fileName + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("rename failed: " + file);
        }
        return file;
    }
}
