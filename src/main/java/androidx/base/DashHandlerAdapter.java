/*
 * Serves a single route for the embedded HTTP server. intercept accepts only GET requests whose
 * path is exactly /dash, and getHandler returns this same object. handle then sends the current
 * App.getDashData() text with the application/dash+xml media type.
 */
package androidx.base;

import com.github.tvbox.osc.base.App;
import com.yanzhenjie.andserver.framework.body.StringBody;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.view.BodyView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.util.MediaType;

/**
 * 本地服务默认的 handler adapter：GET /dash 提供 App.getDashData()，没有数据时 404。
 */
public final class DashHandlerAdapter implements HandlerAdapter, RequestHandler {
    @Override
    public boolean intercept(HttpRequest request) {
        return request.getMethod() == HttpMethod.GET && "/dash".equals(request.getPath());
    }

    @Override
    public RequestHandler getHandler(HttpRequest request) {
        return this;
    }

    @Override
    public View handle(HttpRequest request, HttpResponse response) {
        String data = App.getDashData();
        // A null result means no data is prepared, so the status is set to 404 and no view is
        // returned.
        if (data == null) {
            response.setStatus(404);
            return null;
        }
        return new BodyView(new StringBody(data, MediaType.valueOf("application/dash+xml")));
    }

    /**
     * No ETag is given and last-modified is -1, and handle reads App.getDashData() fresh on every
     * call.
     */
    @Override
    public String getETag(HttpRequest request) {
        return null;
    }

    @Override
    public long getLastModified(HttpRequest request) {
        return -1;
    }
}
