// Stub: shrunk Glide MultiModelLoaderFactory.
package androidx.base;

public final class ns0 {
}
