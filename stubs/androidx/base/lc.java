// Stub: shrunk Glide ByteBufferUtil.
package androidx.base;

import java.nio.ByteBuffer;

public final class lc {
    // rewind
    public static void c(ByteBuffer buffer) {
        buffer.position(0);
    }
}
