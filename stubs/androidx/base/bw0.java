// Stub: shrunk OkHttp stream fetcher of Glide's okhttp integration.
package androidx.base;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class bw0 {
    private final Call.Factory client;
    private final y50 url;
    private ResponseBody body;

    public bw0(Call.Factory client, y50 url) {
        this.client = client;
        this.url = url;
    }

    // loadData: a 2xx body is the stream; any other status fails with that status
    public InputStream d() throws IOException {
        Response response = client.newCall(new Request.Builder().url(url.toString()).build()).execute();
        body = response.body();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Request failed with code: " + response.code());
        }
        return body.byteStream();
    }

    // cleanup
    public void b() {
        if (body != null) body.close();
    }
}
