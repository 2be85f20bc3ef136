// Stub: shrunk Glide GlideUrl.
package androidx.base;

public final class y50 {
    private final String url;

    public y50(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
