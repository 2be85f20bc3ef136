// Stub: shrunk Glide Registry; p(factory) replaces the URL loader factory.
package androidx.base;

public final class q41 {
    private mr0<?, ?> urlLoaderFactory;

    public q41 p(mr0<?, ?> factory) {
        this.urlLoaderFactory = factory;
        return this;
    }

    public mr0<?, ?> a() {
        return urlLoaderFactory;
    }
}
