/*
 * Tests the app's embedded HTTP server and the generated adapter register. get sends a GET for
 * /dash over loopback to App.SERVER_PORT and retries, idling the main looper between tries, until
 * the socket accepts. field reads private fields through reflection. The tests use it to compare
 * the static server across startServer calls and to reach the register's map.
 */
package com.github.tvbox.osc.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.base.*;
import com.velnero.newhdtv.andserver.processor.generator.AdapterRegister;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.Register;
import java.net.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
    static Object field(Class<?> c, Object o, String n) throws Exception {
        var f = c.getDeclaredField(n);
        f.setAccessible(true);
        return f.get(o);
    }

    // GET /dash once the server listens
    static HttpURLConnection get() throws Exception {
        for (int i = 0; ; i++) try {
            shadowOf(Looper.getMainLooper()).idle();
            var c = (HttpURLConnection) new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), App.SERVER_PORT, "/dash").openConnection();
            c.getResponseCode();
            return c;
        } catch (ConnectException e) {
            // Rethrows after about ten seconds of refused connections.
            if (i > 99) throw e;
            Thread.sleep(100);
        }
    }

    @Test
    public void servesDashOverLoopback() throws Exception {
        App.startServer();
        var server = field(App.class, null, "server");
        // No dash data has been set yet, so the answer is 404.
        assertEquals(404, get().getResponseCode());
        App.setDashData("<MPD/>");
        // A second startServer keeps the same server object, and data set after the start is
        // served by it.
        App.startServer();
        assertSame(server, field(App.class, null, "server"));
        var c = get();
        assertTrue(c.getContentType().startsWith("application/dash+xml"));
        assertEquals("<MPD/>", new String(c.getInputStream().readAllBytes()));
    }

    @Test
    public void keyAdaptersThenDefaults() throws Exception {
        List<Object> added = new ArrayList<>();
        var r = (Register) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Register.class}, (p, m, a) -> added.add(a[0]) ? null : null);
        var reg = new AdapterRegister();
        var map = (Map<String, List<HandlerAdapter>>) field(AdapterRegister.class, reg, "mMap");
        // Adds a "key" entry holding a DashHandlerAdapter, alongside the default adapter taken
        // from the generated map.
        HandlerAdapter own = new DashHandlerAdapter(), def = map.get("default").get(0);
        map.put("key", new ArrayList<>(List.of(own)));
        reg.onRegister(null, "other", r);
        reg.onRegister(null, "key", r);
        reg.onRegister(null, "key", r);
        reg.onRegister(null, "default", r);
        // "other" gets the default adapter alone, and each "key" call gets its own adapter
        // followed by the default one. "default" gets the default alone.
        assertEquals(List.of(def, own, def, own, def, def), added);
    }
}
