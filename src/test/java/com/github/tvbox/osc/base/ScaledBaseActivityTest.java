/*
 * Exercises the shared base activity's behaviour through HomeActivity instances built by
 * Robolectric, with settings put into Hawk before each activity is created. idle advances the main
 * looper's clock, so delayed posts and animations run without real waiting. waitBg adds real
 * sleeps, because image downloads complete on OkHttp's thread before posting back. Several
 * activities can be alive at once, and the test checks which of them react to a setting changed
 * afterwards.
 */
package com.github.tvbox.osc.base;

import static com.github.tvbox.osc.base.ScaledBaseActivity.isLoading;
import static com.github.tvbox.osc.base.ScaledBaseActivity.postFloatMessage;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.SearchActivity;
import com.orhanobut.hawk.Hawk;
import com.velnero.newhdtv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ScaledBaseActivityTest {
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS); }

    static HomeActivity home() { return Robolectric.buildActivity(HomeActivity.class).setup().get(); }

    static String text(ViewGroup g, int i) { return ((TextView) g.getChildAt(i)).getText().toString(); }

    static String locale(HomeActivity a) { return a.getResources().getConfiguration().getLocales().get(0).toLanguageTag(); }

    /**
     * Throws ClassCastException when the window background is not a BitmapDrawable.
     */
    static int bgWidth(HomeActivity a) { return ((BitmapDrawable) a.getWindow().getDecorView().getBackground()).getBitmap().getWidth(); }

    /**
     * TYPE_INT_RGB pixels start at zero, so the image is black, and the tests only look at its
     * size.
     */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", o);
        return o.toByteArray();
    }

    // the download runs on OkHttp's thread and hands back to the main looper
    static void waitBg(HomeActivity a, int w) throws Exception {
        // Polls for up to 100 rounds of a 50 ms sleep plus 10 ms of looper time, about five
        // seconds, then requires the width to match.
        for (int i = 0; i < 100 && bgWidth(a) != w; i++) { Thread.sleep(50); idle(10); }
        assertEquals(w, bgWidth(a));
    }

    @Test
    public void themeLocaleAutoSize() {
        Hawk.put("theme_select", 3);
        assertEquals(0xFFFF9800, home().getThemeColor());
        Hawk.put("theme_select", 6);
        assertEquals(0xFFF48FB1, home().getThemeColor());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With the helper key removed, the Hawk language value decides and 2 gives zh-TW. Once the
        // helper key holds "ms", that value wins.
        sp.edit().remove("Locale.Helper.Selected.Language").commit();
        Hawk.put("language", 2);
        HomeActivity a = home();
        assertEquals("zh-TW", locale(a));
        sp.edit().putString("Locale.Helper.Selected.Language", "ms").commit();
        assertEquals("ms", locale(home()));
        // App turns on MM units only: the 1280 design width spans the long side
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // Converts the long side from pixels to millimetres as pixels × 25.4 / xdpi, which must
        // come to 1280 within half a unit.
        assertEquals(1280, Math.max(dm.widthPixels, dm.heightPixels) * 25.4f / dm.xdpi, 0.5);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void android16DensityFix() {
        // SDK_INT is set through reflection, and the finally puts 35 back even when the assertion
        // fails. xxhdpi is 480 dpi, yet the configuration is expected to report 320.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 36);
        try {
            assertEquals(320, home().getResources().getConfiguration().densityDpi);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void scaleFix() {
        // At 1.5 the 16 px padding becomes 24, 24 px text becomes 36, a 20 px width becomes 30 and
        // a 10 px margin becomes 15.
        Hawk.put("uiScale", "1.5");
        HomeActivity a = home();
        ViewGroup top = a.findViewById(R.id.topLayout);
        TextView t = (TextView) top.getChildAt(0);
        // a view added later is scaled when topLayout lays out again (TopLayoutChangeListener)
        LinearLayout v = new LinearLayout(a);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(20, 10);
        p.leftMargin = 10;
        top.addView(v, p);
        LinearLayout.LayoutParams q = new LinearLayout.LayoutParams(-1, -2);
        q.topMargin = 10;
        top.addView(new View(a), q);
        idle(100);
        assertEquals(15, q.topMargin);
        // Three more rounds of fixItemView leave every value unchanged, so a view is scaled only
        // once. The -1 and -2 sizes (match_parent and wrap_content) stay as they are.
        for (int i = 0; i < 3; i++) {
            assertEquals(24, top.getPaddingLeft());
            assertEquals(36, t.getTextSize(), 0.1);
            assertEquals(30, p.width);
            assertEquals(15, p.leftMargin);
            assertEquals(-1, top.getLayoutParams().width);
            assertEquals(-2, top.getLayoutParams().height);
            a.fixItemView(top);
        }
        // A width of 32 is kept, but 33 is set back to 30, which is the original 20 scaled by 1.5.
        p.width = 32;
        a.fixItemView(v);
        assertEquals(32, p.width);
        p.width = 33;
        a.fixItemView(v);
        assertEquals(30, p.width);
        // squeezed during an animation: put back when it ends (FinishAnimationRunnable)
        p.height = 5;
        v.requestLayout();
        a.animateLayoutScale(v);
        idle(150);
        // 15 is the view's original height of 10 scaled by 1.5, restored within 150 ms of looper
        // time.
        assertEquals(15, p.height);

        // saved within 500 ms of creation: applied by the Guard unless loading
        Hawk.delete("uiScale");
        // b and c are created while uiScale is unset. b enters the loading state before uiScale
        // becomes 2, so after 600 ms only c is rescaled (16 × 2 = 32) and b keeps 16.
        HomeActivity b = home(), c = home();
        b.bindLoadService(b.findViewById(R.id.topLayout));
        b.showLoadingState();
        Hawk.put("uiScale", "2");
        idle(600);
        assertEquals(16, b.findViewById(R.id.topLayout).getPaddingLeft());
        assertEquals(32, c.findViewById(R.id.topLayout).getPaddingLeft());
    }

    @Test
    public void wallpaper() throws Exception {
        HomeActivity a = home();
        File dir = a.getFilesDir();
        // With no saved file and no api_url, the background is expected to be a 64 px wide bitmap.
        a.updateWallpaper(true);
        assertEquals(64, bgWidth(a));
        // A file named wp in the files directory takes its place, which gives a width of 5.
        Files.write(new File(dir, "wp").toPath(), png(5, 5));
        a.updateWallpaper(true);
        assertEquals(5, bgWidth(a));

        MockWebServer s = new MockWebServer();
        // The 3840 px download is expected to end up 1920 wide, half its width. The 404 answers
        // the later z.png request, after which the background returns to 64.
        s.enqueue(new MockResponse().setBody(new Buffer().write(png(3840, 2160))));
        s.enqueue(new MockResponse().setResponseCode(404));
        s.start(InetAddress.getLoopbackAddress(), 0);
        Hawk.put("api_url", s.url("/x").toString());
        Hawk.put("api_imgurl", "bg.png");
        a.updateWallpaper(true);
        waitBg(a, 1920);
        // A bare file name in api_imgurl is fetched from images/ under api_url's path.
        assertEquals("/x/images/bg.png", s.takeRequest().getPath());
        // same file name under a full URL: the saved wallpaper_bg.png, no request
        Hawk.put("api_imgurl", s.url("/y/bg.png").toString());
        a.updateWallpaper(true);
        assertEquals(1920, bgWidth(a));
        Hawk.put("api_imgurl", s.url("/y/z.png").toString());
        a.updateWallpaper(true);
        waitBg(a, 64);
        assertEquals("/y/z.png", s.takeRequest().getPath());
        // Only two requests in total, because bg.png under a full URL came from the saved file.
        assertEquals(2, s.getRequestCount());
        s.shutdown();
    }

    @Test
    public void loadStates() {
        HomeActivity a = home();
        View top = a.findViewById(R.id.topLayout);
        // bindLoadService places topLayout in a container. The loading and empty states add a
        // second child next to it, and the success state removes that child again.
        a.bindLoadService(top);
        ViewGroup box = (ViewGroup) top.getParent();
        a.showLoadingState();
        assertTrue(isLoading(a));
        assertTrue(((ViewGroup) box.getChildAt(1)).getChildAt(0) instanceof ProgressBar);
        assertEquals(View.INVISIBLE, top.getVisibility());
        a.showEmptyState();
        assertFalse(isLoading(a));
        assertEquals(2, box.getChildCount());
        assertTrue(((ViewGroup) box.getChildAt(1)).getChildAt(0) instanceof TextView);
        a.showSuccessState();
        assertEquals(1, box.getChildCount());
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    @Test
    public void floatMessageAndKeys() throws Exception {
        // With key-code logging on, key events show up as floating messages.
        Hawk.put("voice_key_codes_log", "1");
        HomeActivity a = home();
        ViewGroup c = a.findViewById(android.R.id.content);
        // Posted from another thread, the message still lands in the content view once the looper
        // runs.
        Thread th = new Thread(() -> postFloatMessage("one"));
        th.start();
        th.join();
        idle(4000);
        postFloatMessage("two");
        // "two" is still shown after 3000 ms and is gone by 5500 ms.
        idle(3000);
        assertEquals(2, c.getChildCount());
        assertEquals("two", text(c, 1));
        idle(2500);
        assertEquals(1, c.getChildCount());
        postFloatMessage("three");
        idle(10);
        // A click dismisses the message within 300 ms.
        c.getChildAt(1).performClick();
        idle(300);
        assertEquals(1, c.getChildCount());

        // After DOWN and UP, a single message is shown, and it names the UP action.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 21));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 21));
        assertEquals(2, c.getChildCount());
        assertEquals("KeyCode: 21 | Action: UP", text(c, 1));
        idle(5100);
        assertEquals(1, c.getChildCount());
    }

    @Test
    public void fullscreenAndStart() {
        HomeActivity a = home();
        View d = a.getWindow().getDecorView();
        assertEquals(0x1905, d.getSystemUiVisibility());
        a.setFullscreenUi(false);
        assertEquals(0x1B07, d.getSystemUiVisibility());
        a.startActivityOfClass(SearchActivity.class);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With background_play_type 2, starting DetailActivity with extras also finishes the
        // current activity.
        Hawk.put("background_play_type", 2);
        Bundle b = new Bundle();
        b.putString("id", "7");
        a.startActivityWithExtras(DetailActivity.class, b);
        assertTrue(a.isFinishing());
        assertEquals("7", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }
}
