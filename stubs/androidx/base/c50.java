// Stub: shrunk OkGo-style GET request.
package androidx.base;

import okhttp3.Request;

public class c50 extends e51 {
    public c50(String url) {
        super(url);
    }

    @Override
    protected Request.Builder d() {
        return new Request.Builder().get();
    }
}
