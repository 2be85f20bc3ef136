// Stub: OkGo's request (not served): url, tag, execute(callback) runs it on the shared client.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request {
    private final String url;
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    public Request tag(Object tag) {
        this.tag = tag;
        return this;
    }

    protected abstract okhttp3.Request.Builder newRequestBuilder();

    // execute asynchronously; a file callback gets the body saved to its file
    public void execute(FileCallback callback) {
        okhttp3.Request request = newRequestBuilder().url(url).tag(tag).build();
        // onSuccess and onError run on OkHttp's worker thread here, whereas OkGo delivers them on
        // the main thread.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(new Response<>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    File file = callback.saveFile(r.body().byteStream());
                    callback.onSuccess(new Response<>(file, null));
                } catch (IOException e) {
                    callback.onError(new Response<>(null, e));
                }
            }
        });
    }
}
