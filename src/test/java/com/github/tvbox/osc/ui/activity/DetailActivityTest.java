/*
 * Drives DetailActivity against a MockWebServer whose URL is stored as api_url; the server starts
 * before each test and shuts down after it. open queues one answer, launches the activity with id
 * 7 and source s, and waits while the activity reports loading. vod builds the detail JSON with
 * two play sources joined by $$$. Its episodes are then clicked through the binding's grid, flag
 * and page views, and playback is read back from the shadow VideoView.
 */
package com.github.tvbox.osc.ui.activity;

import static com.github.tvbox.osc.ui.activity.DetailActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.tvbox.osc.base.ScaledBaseActivity;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.receiver.DetailReceiver;
import com.orhanobut.hawk.Hawk;
import com.velnero.newhdtv.databinding.ActivityDetailBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getLoopbackAddress(), 0);
        Hawk.put("api_url", server.url("/api").toString());
    }

    @After
    public void close() throws Exception {
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    // A: 45 集 (A0..A44)，B: 3 集
    private DetailActivity open(MockResponse response) throws Exception {
        server.enqueue(response);
        Intent intent = new Intent(app, DetailActivity.class).putExtra("id", "7").putExtra("sourceKey", "s");
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Stops as soon as loading ends, or after 100 rounds of a 50 ms sleep plus 100 ms of
        // looper time.
        for (int i = 0; i < 100 && ScaledBaseActivity.isLoading(a); i++) {
            Thread.sleep(50);
            idle();
        }
        // One more idle runs the work that was posted when loading ended.
        idle();
        return a;
    }

    private static MockResponse vod() {
        StringBuilder a = new StringBuilder();
        for (int i = 0; i < 45; i++) a.append(i > 0 ? "#" : "").append("E").append(i).append("$http://h/A").append(i);
        return new MockResponse().setBody("{\"list\":[{\"vod_name\":\"N\",\"vod_play_from\":\"A$$$B\",\"vod_play_url\":\""
                + a + "$$$E0$http://h/B0#E1$http://h/B1#E2$http://h/B2\"}]}");
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void click(ActivityDetailBinding b, int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so only
        // visible items can be clicked this way.
        tap(b.mGridView.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void receiverOpensDetailClosingOpenOne() throws Exception {
        DetailActivity old = open(vod());
        // A broadcast with a new id arrives while a detail screen is open: that screen must
        // finish, and a new one must start with the broadcast's extras.
        app.sendBroadcast(new Intent(DetailReceiver.action).putExtra("id", "9").putExtra("sourceKey", "k"));
        idle();
        assertTrue(old.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("id"));
        assertEquals("k", next.getStringExtra("sourceKey"));
    }

    @Test
    public void loadsAndPlaysByClickRules() throws Exception {
        Hawk.put("show_preview", true);
        DetailActivity a = open(vod());
        // The detail request carries ac=detail and the intent's id.
        assertEquals("/api?ac=detail&ids=7", server.takeRequest().getPath());
        VodInfo v = getVodInfo(a);
        assertEquals("s N A [A, B]", v.sourceKey + " " + v.name + " " + v.playFlag + " " + v.seriesMap.keySet());
        ActivityDetailBinding b = getBinding(a);
        List<VodInfo.VodSeries> data = getSeriesAdapter(a).getData();
        // The grid shows 40 of source A's 45 episodes, and two page buttons split them into 40 +
        // 5.
        assertEquals(40, b.mGridView.getAdapter().getItemCount());
        assertEquals(2, b.mSeriesGroupView.getChildCount());
        assertTrue(data.get(0).selected);
        ShadowVideoView video = shadowOf(b.mVideoView);

        click(b, 2); // 另一集：选中移动并播放
        assertTrue(data.get(2).selected && !data.get(0).selected);
        assertEquals("http://h/A2", video.getVideoPath());
        // Clearing the path lets the next click show whether playback restarted, since the path
        // stays null when it does not.
        b.mVideoView.setVideoPath(null);
        click(b, 2); // 同线路同一集：不重新播放，继续播放
        assertNull(video.getVideoPath());
        assertTrue(b.mVideoView.isPlaying());

        tap(b.mFlagView.getChildAt(1)); // 另一线路的同一集：总是重新播放
        click(b, 2);
        assertEquals("B http://h/B2", v.playFlag + " " + video.getVideoPath());
        assertTrue(getSeriesAdapter(a).getData().get(2).selected);

        tap(b.mFlagView.getChildAt(0));
        tap(b.mSeriesGroupView.getChildAt(1)); // 第 2 页
        // Page 2 holds the remaining 5 episodes, so item 3 on it is episode index 40 + 3 = 43.
        assertEquals(5, getSeriesAdapter(a).getData().size());
        click(b, 3);
        assertEquals(43, v.getRealPlayIndex());
        assertEquals("A http://h/A43", v.playFlag + " " + video.getVideoPath());
        // With show_preview on, playing keeps the small window.
        assertFalse(a.fullWindows);
    }

    @Test
    public void noPreviewPlaysFullWindowAndBackLeavesIt() throws Exception {
        DetailActivity a = open(vod());
        ActivityDetailBinding b = getBinding(a);
        b.mGridView.getChildAt(1).requestFocus(); // 选集获得焦点
        assertTrue(a.seriesSelect);
        b.mFlagView.getChildAt(0).requestFocus();
        assertFalse(a.seriesSelect);
        // Without show_preview, a click plays in full window and hides llSeries. The first back
        // press leaves full window and stops playback, and only the second finishes the activity.
        click(b, 0);
        assertTrue(a.fullWindows && b.mVideoView.isPlaying());
        assertEquals(View.GONE, b.llSeries.getVisibility());
        a.onBackPressed();
        assertFalse(a.fullWindows || b.mVideoView.isPlaying() || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedOrEmptyAnswerShowsEmptyState() throws Exception {
        // Both a dropped connection and an empty list must leave no VodInfo, end loading and keep
        // the root INVISIBLE. Each case gets its own activity through open.
        for (MockResponse r : new MockResponse[]{new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START),
                new MockResponse().setBody("{\"list\":[]}")}) {
            DetailActivity a = open(r);
            assertNull(getVodInfo(a));
            assertFalse(ScaledBaseActivity.isLoading(a));
            assertEquals(View.INVISIBLE, getBinding(a).getRoot().getVisibility());
        }
    }
}
