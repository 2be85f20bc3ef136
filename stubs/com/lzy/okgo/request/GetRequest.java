// Stub: OkGo's GET request (not served).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest extends Request {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder newRequestBuilder() {
        // A bare GET; OkGo's also appends its URL params.
        return new okhttp3.Request.Builder().get();
    }
}
