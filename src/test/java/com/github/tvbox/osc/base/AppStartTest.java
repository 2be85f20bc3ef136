/*
 * Checks application start-up, the preloader and the path from splash to home under Robolectric,
 * which has already run the Application's onCreate before each test. waitFor alternates running
 * the main looper with 20 ms sleeps for up to 500 rounds, then asserts the condition, so it fails
 * after about ten seconds. Hawk carries state both ways: tests store keys, run the code, and read
 * keys back. preload wraps Preloader.start and returns the progress values it reported.
 */
package com.github.tvbox.osc.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.base.P2PDir;
import androidx.base.Preloader;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.SearchActivity;
import com.github.tvbox.osc.ui.activity.SplashActivity;
import com.github.tvbox.osc.util.NativeConfig;
import com.orhanobut.hawk.Hawk;
import com.velnero.newhdtv.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import me.jessyan.autosize.AutoSizeConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startUpStoresDefaultsAndDeviceValues() throws Exception {
        // These defaults come from the onCreate that Robolectric ran before the test.
        assertEquals(false, Hawk.get("debug_open"));
        assertEquals(2, (int) Hawk.get("play_type"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Hawk.get("sign"));
        assertEquals("1.0", Hawk.get("apkver"));
        assertEquals("NewHDTV", Hawk.get("appname"));
        assertEquals(false, Hawk.get("hd_vpn"));
        assertTrue(((String) Hawk.get("deviceid2")).contains("|"));
        assertTrue(AutoSizeConfig.getInstance().getScreenWidth() >= AutoSizeConfig.getInstance().getScreenHeight());
        assertEquals(P2PDir.getPath(), App.getP2pClient().workDir);
        // Repeated calls return one and the same client instance.
        assertSame(App.getP2pClient(), App.getP2pClient());
        assertEquals("", NativeConfig.getConfigValue("api"));

        // a second start keeps stored choices and resets the per-start keys
        Hawk.put("home_num", 9);
        Hawk.put("fast_search_mode", true);
        Hawk.put("voice_xiajie", "1");
        // This ANDROID_ID is expected not to be stored as dev_id after the restart, whereas the
        // value "abc" set below is stored.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // An empty tvbox.ttf exists in external storage during the restart, and afterwards
        // HomeActivity's base context is expected to be a ViewPumpContextWrapper.
        new File(Environment.getExternalStorageDirectory(), "tvbox.ttf").createNewFile();
        Locale locale = Locale.getDefault();
        // Taiwan is the default locale only while onCreate runs, and finally restores the old
        // default even if onCreate throws. Under it the restart stores language2 as 12 and the
        // helper language as "hk".
        Locale.setDefault(Locale.TAIWAN);
        try {
            app.onCreate();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(9, (int) Hawk.get("home_num"));
        assertEquals(false, Hawk.get("fast_search_mode"));
        assertNull(Hawk.get("dev_id"));
        assertEquals(12, (int) Hawk.get("language2"));
        assertEquals("hk", PreferenceManager.getDefaultSharedPreferences(app).getString("Locale.Helper.Selected.Language", null));
        assertTrue(Robolectric.buildActivity(HomeActivity.class).setup().get().getBaseContext() instanceof ViewPumpContextWrapper);
        assertEquals("zh", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        App.viewPump = null;
        // voice_xiajie registers with the voice assistant once
        List<String> sent = new ArrayList<>();
        // Collects the actions of every broadcast sent so far, and two are expected.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) sent.add(intent.getAction());
        assertEquals(2, sent.size());
        assertEquals("", Hawk.get("voice_xiajie"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        app.onCreate();
        assertEquals("abc", Hawk.get("dev_id"));
        // Still two after one more onCreate, because the previous start cleared voice_xiajie to an
        // empty string.
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());

        boolean[] ran = {false};
        // The runnable is posted from the test thread, and waitFor keeps idling the main looper
        // until it has run.
        App.postToMainThread(() -> ran[0] = true);
        waitFor(() -> ran[0]);
    }

    /**
     * Waits for onFinished and returns every progress value, so callers can count the steps
     * reported.
     */
    private static List<Integer> preload() throws InterruptedException {
        List<Integer> progress = new ArrayList<>();
        boolean[] done = {false};
        Preloader.start(new Preloader.Callback() {
            public void onFinished() {
                done[0] = true;
            }

            public void onProgress(int p, String status) {
                assertFalse(status.isEmpty());
                progress.add(p);
            }
        });
        waitFor(() -> done[0]);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        return progress;
    }

    @Test
    public void preloadStoresSettingsAndCompletesWithoutThem() throws Exception {
        // The first run has no mock server to fetch from and must still finish at 100.
        preload();
        try (MockWebServer server = new MockWebServer()) {
            // The JSON body carries four splash settings. The queued 500 answers the later
            // preload, which must leave the stored splash_bg_res as it was.
            server.enqueue(new MockResponse().setBody("{\"splash_video_enable\":true,\"splash_video_duration\":3,\"splash_bg_res\":\"app_icon\",\"ratio\":1.5}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start();
            Hawk.put("api_url", server.url("/api").toString());
            // More than one progress step is expected when the settings are fetched.
            assertTrue(preload().size() > 1);
            assertEquals(true, Hawk.get("splash_video_enable"));
            assertEquals(3, (int) Hawk.get("splash_video_duration"));
            assertEquals("app_icon", Hawk.get("splash_bg_res"));
            assertEquals(1.5, Hawk.get("ratio"), 0);
            preload();
            assertEquals("app_icon", Hawk.get("splash_bg_res"));
        }
    }

    @Test
    public void splashGoesHomeWithTheVoiceQueryAndHomeOpensSearch() throws Exception {
        // This drawable name does not exist, and the splash is expected to fall back to
        // R.drawable.app_bg.
        Hawk.put("splash_bg_res", "no_such_drawable");
        Hawk.put("splash_bg_animation", "1");
        // Cache cleaning is on, so the file placed in the cache directory should be gone once
        // setup ends.
        Hawk.put("splash_cache_clean", true);
        File cached = new File(app.getCacheDir(), "old.bin");
        cached.createNewFile();
        // The query travels from splash to home as voice_query, and from home to search as
        // voice_keyword.
        Intent intent = new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").putExtra("query", "天下");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals("NewHDTV 1.0", ((TextView) splash.findViewById(R.id.tvVer)).getText().toString());
        assertEquals(R.drawable.app_bg, shadowOf(((android.widget.ImageView) splash.findViewById(R.id.splashBg)).getDrawable()).getCreatedFromResId());
        assertFalse(cached.exists());
        // The splash finishes by itself as the looper runs, and its background alpha ends at 1.
        waitFor(splash::isFinishing);
        assertEquals(1f, splash.findViewById(R.id.splashBg).getAlpha(), 0.001);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("天下", home.getStringExtra("voice_query"));

        // Setting up HomeActivity with the splash's intent is what starts SearchActivity.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("天下", search.getStringExtra("voice_keyword"));
    }
}
