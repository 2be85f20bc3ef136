/*
 * Tests the OkHttp URL loader that the app's Glide module registers, and calls into b and a with
 * stub parsers. fetch builds the loader, starts a load and waits for whichever callback OkHttp's
 * thread delivers. The stubs from p write one character per stream read into the shared log, so
 * parsersInOrder can count reads by the log's length. readerGivesBack reuses the test's pool to
 * check which array comes back out of it.
 */
package com.aminography.redirectglide;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.*;
import static android.os.ParcelFileDescriptor.*;
import static android.system.OsConstants.*;
import static org.junit.Assert.*;

import android.system.Os;
import com.bumptech.glide.*;
import com.bumptech.glide.load.*;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.*;
import com.bumptech.glide.load.engine.bitmap_recycle.*;
import com.bumptech.glide.load.model.*;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.*;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideTest {
    /**
     * JUnit creates a new instance per test method, so the log starts empty in each test and is
     * shared by every stub that p builds in it.
     */
    final StringBuilder log = new StringBuilder();
    final ArrayPool pool = new LruArrayPool();

    // t == null throws
    ImageHeaderParser p(ImageType t, int o) {
        // getType on a stream delegates to getOrientation, so a type probe also logs a read and
        // throws when t is null. getType on a buffer logs its first byte through a relative get,
        // which advances the buffer's position.
        return new ImageHeaderParser() {
            public ImageType getType(ByteBuffer b) { log.append((char) b.get()); return t; }
            public ImageType getType(InputStream is) throws IOException { getOrientation(is, pool); return t; }
            public int getOrientation(ByteBuffer b, ArrayPool c) { return -1; }
            public int getOrientation(InputStream is, ArrayPool c) throws IOException {
                log.append((char) is.read());
                if (t == null) throw new IOException();
                return o;
            }
        };
    }

    /**
     * Each call returns a new stream over "ab", so every assertion starts reading at 'a'.
     */
    static InputStream in() { return new PushbackInputStream(new ByteArrayInputStream("ab".getBytes())); }

    // the module's loader (Glide made without a constructor)
    static OkHttpUrlLoader loader() throws Exception {
        var registry = new Registry();
        // The module receives a null context and a Glide object created through the serialization
        // constructor, so none of Glide's constructor setup has run.
        new OkHttpAppGlideModule().registerComponents(null, (Glide) sun.reflect.ReflectionFactory.getReflectionFactory().newConstructorForSerialization(Glide.class, Object.class.getConstructor()).newInstance(), registry);
        // Takes the first loader registered for GlideUrl, and the cast fails unless that loader is
        // an OkHttpUrlLoader.
        return (OkHttpUrlLoader) registry.getModelLoaders(new GlideUrl("http://x")).get(0);
    }

    // the stream or failure, from OkHttp's thread
    static Object fetch(String url) throws Exception {
        var q = new LinkedBlockingQueue<>();
        // The callback can arrive on another thread, so both outcomes go through a blocking queue.
        loader().buildLoadData(new GlideUrl(url), 1, 1, new Options()).fetcher.loadData(Priority.HIGH, new DataFetcher.DataCallback() {
            public void onDataReady(Object d) { q.add(d); }
            public void onLoadFailed(Exception e) { q.add(e); }
        });
        // Returns null when neither callback fires within nine seconds.
        return q.poll(9, TimeUnit.SECONDS);
    }

    @Test
    public void loaderFollowsNoRedirect() throws Exception {
        var server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("img"));
        // The first fetch gets the body and the second gets the 302. The test expects an
        // IOException whose message contains the status, not the target /x.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/x"));
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        var url = server.url("/").toString();
        assertEquals("img", new String(((InputStream) fetch(url)).readAllBytes()));
        assertTrue(((IOException) fetch(url)).getMessage().contains("302"));
        server.shutdown();
        try { loader().handles(""); fail(); } catch (ClassCastException e) { }
    }

    @Test
    public void parsersInOrder() throws Exception {
        // The parsers run in list order, and the log records every read they make across all the
        // calls below.
        var ps = List.of(p(UNKNOWN, -1), p(PNG, -1), p(GIF, 6), p(JPEG, 3));
        assertEquals(PNG, b.c(ps, in(), pool));
        assertEquals(6, b.a(ps, in(), pool));
        assertEquals(PNG, b.b(ByteBuffer.wrap("ab".getBytes()), ps));
        assertEquals(UNKNOWN, b.c(ps, null, pool));
        assertEquals(-1, b.a(ps, null, pool));
        // Both throwing calls share one stream, which is read once more afterwards to see which
        // byte comes next.
        var is = new ByteArrayInputStream("ab".getBytes());
        try { b.a(List.of(p(null, 0)), is, pool); fail(); } catch (IOException e) { }
        try { b.c(List.of(p(null, 0)), is, pool); fail(); } catch (IOException e) { }
        // Nine reads in total, each logging 'a', so every read began at the stream's first byte.
        assertEquals("aaaaaaaaa", log.toString());
        assertEquals('a', is.read());
    }

    @Test
    public void readerGivesBack() throws Exception {
        var pfd = open(new File("src/main/res/drawable/app_icon.png"), MODE_READ_ONLY);
        var buf = new byte[1 << 16];
        for (var t : new ImageType[]{PNG, null}) {
            // The buffer goes into the pool before each round. The later assertSame then shows
            // that the same array came back, whether the stub returns PNG or throws for a null
            // type.
            pool.put(buf);
            // Moves the descriptor to offset 9, so the check after the call can show whether it
            // ended back at 0.
            Os.lseek(pfd.getFileDescriptor(), 9, SEEK_SET);
            // In the null round the stub throws IOException, which is swallowed here so the pool
            // and offset checks still run.
            try { new a(new ParcelFileDescriptorRewinder(pfd), pool).a(p(t, 0)); } catch (IOException e) { }
            assertSame(buf, pool.get(1 << 16, byte[].class));
            // Robolectric's Os.lseek only notes offsets
            assertEquals(0, Os.lseek(pfd.getFileDescriptor(), 0, SEEK_CUR));
        }
    }
}
