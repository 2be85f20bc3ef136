// Stub: shrunk Glide ArrayPool: byte arrays are reused once given back.
package androidx.base;

import java.util.ArrayDeque;

public final class c7 {
    private final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    public synchronized byte[] a(int size) {
        for (byte[] array : pool) {
            if (array.length >= size) {
                pool.remove(array);
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void b(byte[] array) {
        pool.push(array);
    }
}
