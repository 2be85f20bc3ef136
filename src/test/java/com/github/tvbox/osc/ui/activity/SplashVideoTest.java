/*
 * Runs SplashActivity under Robolectric against a local MockWebServer that serves the config JSON
 * at /api and a generated 12000-byte MP4 at every other path, and checks how the splash video is
 * downloaded, cached and played. Each scenario calls launch, which sets the JSON to serve and a
 * fresh latch. It then calls go, which waits for the preload and download threads by name and
 * drains the main looper after each. Video responses wait on that latch, and cache files are found
 * by recomputing their MD5-based names.
 */
package com.github.tvbox.osc.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.velnero.newhdtv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SplashVideoTest {
    static final String HOME = HomeActivity.class.getName();
    final Application app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    /**
     * Read on the server's threads when /api is requested, hence volatile.
     */
    volatile String json;
    // 视频下载等到预加载的回调在主线程跑完
    volatile CountDownLatch gate;

    @Before
    public void up() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                if (r.getPath().equals("/api")) return new MockResponse().setBody(json);
                gate.await();
                MockResponse m = new MockResponse().setBody(new Buffer().write(mp4()));
                // /bad.mp4 claims 20000 bytes, sends the 12000-byte body and then drops the
                // connection, so the client sees a short body.
                return r.getPath().equals("/bad.mp4") ? m.setHeader("Content-Length", 20000).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END) : m;
            }
        });
        // Port 0 lets the system pick a free port, and that port appears in every URL and so in
        // every cache name.
        server.start(InetAddress.getLoopbackAddress(), 0);
        Hawk.put("api_url", server.url("/api").toString());
    }

    @After
    public void down() throws Exception {
        server.shutdown();
    }

    // ftyp + moov/mvhd（version 0，timescale 1000，2 秒）+ free 填到 12000 字节
    static byte[] mp4() {
        // ftyp takes 16 bytes and moov 116 (an 8-byte header plus the 108-byte mvhd), ending at
        // 132; mvhd's duration of 2000 over a timescale of 1000 gives the 2 s that the countdown
        // shows.
        ByteBuffer b = ByteBuffer.allocate(12000).putInt(16).put("ftypisom".getBytes()).putInt(0)
                .putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putLong(0).putInt(1000).putInt(2000);
        b.position(132);
        // The free box of 12000 - 132 = 11868 bytes brings the file to the 12000 bytes that the
        // cache checks expect.
        b.putInt(12000 - 132).put("free".getBytes());
        return b.array();
    }

    String cfg(String p) {
        return "{\"splash_video_enable\":true,\"splash_video_url\":\"" + server.url(p) + "\",\"splash_video_duration\":1}";
    }

    File cached(String p) throws Exception {
        // %032x zero-pads the positive BigInteger, so a digest that starts with a zero byte still
        // yields 32 hex digits before the first 8 are taken.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(server.url(p).toString().getBytes());
        return new File(app.getCacheDir(), "splash_" + String.format("%032x", new BigInteger(1, md5)).substring(0, 8) + ".mp4");
    }

    // 从启动器启动；p 非空时先存入上次预加载留下的视频设置
    SplashActivity launch(String p, String json) {
        if (p != null) {
            Hawk.put("splash_video_enable", true);
            Hawk.put("splash_video_url", server.url(p).toString());
        }
        this.json = json;
        gate = new CountDownLatch(1);
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, i).setup().get();
    }

    static boolean alive(String name) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name));
    }

    // 等预加载结束并跑完它的回调，再放行下载并等它结束；返回启动的下一个界面
    String go() throws Exception {
        while (alive("Preload")) Thread.sleep(20);
        // Runs what the preload posted to the main looper, which may cancel or retarget the
        // pending download, before the gate opens.
        idle(0);
        gate.countDown();
        while (alive("SplashVideoCache")) Thread.sleep(20);
        idle(0);
        return next();
    }

    String next() {
        Intent n = shadowOf(app).getNextStartedActivity();
        return n == null ? null : n.getComponent().getClassName();
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs tasks that fall due; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    SplashActivity play(String p, String json) throws Exception {
        SplashActivity a = launch(p, json);
        assertNull(go());
        // Robolectric gives no real surface, so the texture is handed over directly to start
        // playback.
        a.onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        idle(0);
        return a;
    }

    @Test
    public void downloadThenPlayFromCache() throws Exception {
        // Nothing is cached yet, so the splash goes straight to home while the video downloads in
        // the background.
        launch("/v.mp4", cfg("/v.mp4"));
        assertEquals(HOME, go());
        assertEquals(12000, cached("/v.mp4").length());
        // p is null, so this launch relies on the Hawk values the first launch stored.
        SplashActivity a = play(null, cfg("/v.mp4"));
        TextView countdown = a.findViewById(R.id.tvCountdown), skip = a.findViewById(R.id.tvSkip);
        assertEquals("2s", countdown.getText().toString());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        idle(1500);
        assertNotEquals("2s", countdown.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertNull(next());
        // 1.5 s plus 1 s passes the end of the 2 s clip, so home starts only now.
        idle(1000);
        assertEquals(HOME, next());
    }

    @Test
    public void keysDuringVideo() throws Exception {
        Files.write(cached("/v.mp4").toPath(), mp4());
        SplashActivity a = play("/v.mp4", cfg("/v.mp4"));
        // 跳过按钮未显示：返回键和确认键被吃掉，不跳过
        for (int k : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER}) assertTrue(a.onKeyDown(k, new KeyEvent(KeyEvent.ACTION_DOWN, k)));
        idle(0);
        assertNull(next());
        idle(1100);
        // About 1.1 s in, skipping is allowed and the centre key starts home at once, with no
        // idling.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertEquals(HOME, next());
    }

    @Test
    public void cacheAndDownloadRules() throws Exception {
        File stale = new File(app.getCacheDir(), "splash_0000abcd.mp4"), staleTmp = new File(stale + ".tmp");
        Files.write(stale.toPath(), mp4());
        staleTmp.createNewFile();
        // 下载中地址变了：旧的取消，改下新地址；别的 splash_ 文件删掉
        launch("/a.mp4", cfg("/b.mp4"));
        go();
        assertFalse(stale.exists() || staleTmp.exists() || cached("/a.mp4").exists());
        assertEquals(12000, cached("/b.mp4").length());
        // 大小与 Content-Length 不符：失败，不留文件
        launch("/bad.mp4", cfg("/bad.mp4"));
        go();
        // No splash_ file remains at all: the /b.mp4 file from the step above is removed too, and
        // the failed download leaves no partial file.
        assertEquals(0, app.getCacheDir().list((d, n) -> n.startsWith("splash_")).length);
        // 预加载中视频被关掉：下载取消
        launch("/v.mp4", "{\"splash_video_enable\":false}");
        // The stored settings still name /v.mp4, but the fetched config turns the video off, so
        // nothing may be cached.
        go();
        assertEquals(0, app.getCacheDir().list((d, n) -> n.startsWith("splash_")).length);
    }
}
