// Stub: shrunk OkGo-style download client over OkHttp (one shared client; cancel by tag).
package androidx.base;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class vv0 {
    public final OkHttpClient client = new OkHttpClient();

    public static final class a {
        private static final vv0 INSTANCE = new vv0();

        public static vv0 a() {
            return INSTANCE;
        }
    }

    // cancel every queued or running call with this tag
    public void a(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
