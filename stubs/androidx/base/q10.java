// Stub: shrunk OkGo-style file callback: saves the body as destDir/fileName (through a .tmp
// file); a(response) on success, b(response) on failure.
package androidx.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class q10 {
    private final String destDir;
    private final String fileName;

    public q10(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public abstract void a(p61<File> response);

    public void b(p61<File> response) {
        LOG.e("download failed: " + response.b);
    }

    File c(InputStream in) throws IOException {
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
