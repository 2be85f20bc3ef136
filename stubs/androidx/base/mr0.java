// Stub: shrunk Glide ModelLoaderFactory.
package androidx.base;

public interface mr0<M, D> {
    lr0<M, D> c(ns0 multiFactory);
}
