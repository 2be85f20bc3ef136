package androidx.base;

import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;

/**
 * 本地服务默认的 handler adapter：提供 App.getDashData()。
 */
public final class tq1 implements x60 {
    @Override
    public boolean intercept(HttpRequest request) {
        return false;
    }

    @Override
    public RequestHandler getHandler(HttpRequest request) {
        return null;
    }
}
