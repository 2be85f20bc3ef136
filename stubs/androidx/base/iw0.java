// Stub: shrunk AndServer OnRegister; AndServer's call is handed on with its Register wrapped in a gu.
package androidx.base;

import android.content.Context;

import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

public interface iw0 extends OnRegister {
    void onRegister(Context context, String group, p41 register);

    @Override
    default void onRegister(Context context, String group, Register register) {
        onRegister(context, group, new gu(register));
    }
}
