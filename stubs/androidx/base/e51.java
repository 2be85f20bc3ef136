// Stub: shrunk OkGo-style request: url, tag b, e(callback) runs it on the shared client.
package androidx.base;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class e51 {
    public final String a;
    // tag
    public Object b;

    public e51(String url) {
        this.a = url;
    }

    protected abstract Request.Builder d();

    // execute asynchronously; a file callback gets the body saved to its file
    public void e(q10 callback) {
        Request request = d().url(a).tag(b).build();
        vv0.a.a().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.b(new p61<>(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    File file = callback.c(r.body().byteStream());
                    callback.a(new p61<>(file, null));
                } catch (IOException e) {
                    callback.b(new p61<>(null, e));
                }
            }
        });
    }
}
