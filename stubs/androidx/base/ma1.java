// Stub: shrunk AndServer Server / Server.Builder / Server.ServerListener over the served library.
package androidx.base;

import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

public final class ma1 {
    // the stub's fixed port (the caller gives none)
    public static final int PORT = 9978;
    public static final int TIMEOUT = 10;

    public final Server server;

    ma1(Server server) {
        this.server = server;
    }

    // startup
    public void a() {
        server.startup();
    }

    // listener whose methods all default to nothing
    public interface b extends Server.ServerListener {
        @Override
        default void onStarted() {
        }

        @Override
        default void onStopped() {
        }

        @Override
        default void onException(Exception e) {
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class a {
        private final Server.Builder builder;

        a(Server.Builder builder) {
            this.builder = builder;
        }

        // port
        public a a() {
            builder.port(PORT);
            return this;
        }

        // timeout in the given unit
        public a c(TimeUnit unit) {
            builder.timeout(TIMEOUT, unit);
            return this;
        }

        // listener
        public a b(b listener) {
            builder.listener(listener);
            return this;
        }

        public ma1 build() {
            return new ma1(builder.build());
        }
    }
}
