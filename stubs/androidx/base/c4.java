// Stub: shrunk AndServer entry point; hands on to the served com.yanzhenjie.andserver:api.
package androidx.base;

import android.content.Context;

import com.yanzhenjie.andserver.AndServer;

import java.net.InetAddress;

public final class c4 {
    // web server builder, bound to loopback
    public static ma1.a a(Context context) {
        return new ma1.a(AndServer.webServer(context).inetAddress(InetAddress.getLoopbackAddress()));
    }
}
