// Stub: shrunk AndServer HandlerAdapter.
package androidx.base;

import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;

public interface x60 extends HandlerAdapter {
}
