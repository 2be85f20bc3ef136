// Stub: shrunk AndServer register handed to an OnRegister (see gu).
package androidx.base;

public interface p41 {
}
