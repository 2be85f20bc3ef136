package com.aminography.redirectglide;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.*;
import static android.os.ParcelFileDescriptor.*;
import static org.junit.Assert.*;

import androidx.base.*;
import com.bumptech.glide.load.*;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.List;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideTest {
    final StringBuilder log = new StringBuilder();
    final c7 pool = new c7();

    // t == null throws
    ImageHeaderParser p(ImageType t, int o) {
        return new ImageHeaderParser() {
            public ImageType a(ByteBuffer b) { log.append((char) b.get()); return t; }
            public ImageType c(InputStream is) throws IOException { d(is, pool); return t; }
            public int d(InputStream is, c7 c) throws IOException {
                log.append((char) is.read());
                if (t == null) throw new IOException();
                return o;
            }
        };
    }

    static InputStream in() { return new PushbackInputStream(new ByteArrayInputStream("ab".getBytes())); }

    @Test
    public void loaderFollowsNoRedirect() throws Exception {
        var server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("img"));
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/x"));
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        var registry = new q41();
        new OkHttpAppGlideModule().a(null, new com.bumptech.glide.a(), registry);
        lr0 loader = registry.a().c(new ns0());
        var url = new y50(server.url("/").toString());
        assertEquals("img", new String(loader.a(url, 1, 1, new nw0()).b.d().readAllBytes()));
        try { loader.a(url, 1, 1, new nw0()).b.d(); fail(); } catch (IOException e) { assertTrue(e.getMessage().contains("302")); }
        server.shutdown();
        try { loader.b(""); fail(); } catch (ClassCastException e) { }
    }

    @Test
    public void parsersInOrder() throws Exception {
        var ps = List.of(p(UNKNOWN, -1), p(PNG, -1), p(GIF, 6), p(JPEG, 3));
        assertEquals(PNG, b.c(ps, in(), pool));
        assertEquals(6, b.a(ps, in(), pool));
        assertEquals(PNG, b.b(ByteBuffer.wrap("ab".getBytes()), ps));
        assertEquals(UNKNOWN, b.c(ps, null, pool));
        assertEquals(-1, b.a(ps, null, pool));
        var is = new ByteArrayInputStream("ab".getBytes());
        try { b.a(List.of(p(null, 0)), is, pool); fail(); } catch (IOException e) { }
        try { b.c(List.of(p(null, 0)), is, pool); fail(); } catch (IOException e) { }
        assertEquals("aaaaaaaaa", log.toString());
        assertEquals('a', is.read());
    }

    @Test
    public void readerGivesBack() throws Exception {
        var pfd = open(new File("src/main/res/drawable/app_icon.png"), MODE_READ_ONLY);
        var buf = new byte[1 << 16];
        for (var t : new ImageType[]{PNG, null}) {
            pool.b(buf);
            try { new a(new ParcelFileDescriptorRewinder(pfd), pool).a(p(t, 0)); } catch (IOException e) { }
            assertSame(buf, pool.a(1));
            assertEquals(0, new FileInputStream(pfd.getFileDescriptor()).getChannel().position());
        }
    }
}
