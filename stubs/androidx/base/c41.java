// Stub: shrunk Glide RecyclableBufferedInputStream: mark/reset buffer taken from the c7 pool.
package androidx.base;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class c41 extends BufferedInputStream {
    private final c7 pool;

    public c41(InputStream in, c7 pool) {
        super(in, 1);
        this.pool = pool;
        this.buf = pool.a(64 * 1024);
    }

    // give the buffer back to the pool
    public synchronized void e() {
        if (buf != null) {
            pool.b(buf);
            buf = null;
        }
    }
}
