// Stub: shrunk Glide Options.
package androidx.base;

public final class nw0 {
}
