// Stub: shrunk register over AndServer's Register.
package androidx.base;

import com.yanzhenjie.andserver.register.Register;

public final class gu implements p41 {
    private final Register register;

    public gu(Register register) {
        this.register = register;
    }

    // addAdapter
    public void b(x60 adapter) {
        register.addAdapter(adapter);
    }
}
