// Stub: shrunk OkGo-style response: a() the body, b the failure.
package androidx.base;

public final class p61<T> {
    private final T body;
    public final Throwable b;

    public p61(T body, Throwable b) {
        this.body = body;
        this.b = b;
    }

    public T a() {
        return body;
    }
}
