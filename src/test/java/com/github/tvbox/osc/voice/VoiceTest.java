/*
 * Checks the voice features under Robolectric: hot keys on HomeActivity that open a speech dialog,
 * and voice-assistant intents handled by XiaJieVoiceReceiver or XiaJieVoiceService that start
 * search or live screens. Settings are put into Hawk before an activity is built. Results are read
 * as the next started activity from the shadow application, after the main looper has been idled.
 * Each intent is followed by its own next call, so each started activity is matched to the intent
 * that caused it.
 */
package com.github.tvbox.osc.voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.base.AppInfo;
import com.github.tvbox.osc.receiver.*;
import com.github.tvbox.osc.ui.activity.*;
import com.orhanobut.hawk.Hawk;
import com.velnero.newhdtv.R;

import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    static final String A = "com.peasun.aispeech.action.", MIC = "android.permission.RECORD_AUDIO";

    static Application app() { return RuntimeEnvironment.getApplication(); }

    static Intent next() {
        // Idles first so that receivers and posted tasks have run; returns null if nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    static HomeActivity home(String s, String l) {
        Hawk.put("hd_voice", "1");
        Hawk.put("voice_key_codes", s);
        Hawk.put("voice_key_codes_long", l);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static boolean key(Activity a, int code, int repeat) {
        // repeat is the key repeat count, which the long-press checks vary.
        return a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, repeat));
    }

    static <T extends Activity> T show(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void hotKeyDialogSearch() {
        // The spaces and the non-numeric x are tolerated, and 23, the centre key, still acts as a
        // hot key.
        HomeActivity a = home(" x, 23", "");
        assertTrue(key(a, 23, 0));
        assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == a.mVoiceSearchDialog && d.isShowing());
        TextView status = d.findViewById(R.id.tvVoiceStatus);
        // -1 is PERMISSION_DENIED and 0 below is PERMISSION_GRANTED; the dialog stays open and
        // shows its status text.
        a.onRequestPermissionsResult(1001, new String[]{MIC}, new int[]{-1});
        assertEquals("未获得录音权限", status.getText().toString());
        shadowOf(app()).grantPermissions(MIC);
        a.onRequestPermissionsResult(1001, new String[]{MIC}, new int[]{0});
        ShadowSpeechRecognizer r = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        r.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("没有听清，请再说一次", status.getText().toString());
        Bundle b = new Bundle();
        // Two candidates are given, and only the first becomes the search text.
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("流浪地球", "x")));
        r.triggerOnResults(b);
        assertFalse(d.isShowing());
        EditText et = show(SearchActivity.class, next()).findViewById(R.id.etSearch);
        assertEquals("流浪地球", et.getText().toString());
        // A cursor set to 0 moves after the four characters, while a range that starts at 0 is
        // kept.
        et.setSelection(0);
        assertEquals(4, et.getSelectionStart());
        et.setSelection(0, 2);
        assertEquals(0, et.getSelectionStart());
    }

    @Test
    public void receiver() {
        // The test's own broadcast is recorded first, so the app's replies sit at indices 1 and 2.
        app().sendBroadcast(new Intent(A + "app.register.require"));
        next();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("com.peasun.aispeech", sent.get(1).getPackage());
        assertEquals(A + "live", sent.get(1).getStringArrayExtra("actions")[0]);
        assertEquals(AppInfo.getAppName(app()), sent.get(2).getStringExtra("app_name"));
        assertEquals("1.0", sent.get(2).getStringExtra("version"));
        app().sendBroadcast(new Intent(A + "live").putExtra("keyword", "12"));
        TextView ch = show(LivePlayActivity.class, next()).findViewById(R.id.tvChannel);
        assertEquals("频道号 12", ch.getText().toString());
        for (String s : new String[]{"movie", "common", "search"}) {
            // Each action carries the name as movie_name; it must come back as voice_keyword on
            // the started screen and as keyword on the last broadcast.
            app().sendBroadcast(new Intent(A + s).putExtra("movie_name", s));
            assertEquals(s, next().getStringExtra("voice_keyword"));
            sent = shadowOf(app()).getBroadcastIntents();
            assertEquals(s, sent.get(sent.size() - 1).getStringExtra("keyword"));
        }
    }

    @Test
    public void service() {
        Intent i = new Intent(A + "search").putExtra("name", "Y");
        XiaJieVoiceService s = Robolectric.buildService(XiaJieVoiceService.class, i).create().get();
        assertEquals(Service.START_STICKY, s.onStartCommand(i, 0, 1));
        assertNotNull(shadowOf(s).getLastForegroundNotification());
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel("xiajie_voice_channel"));
        show(SearchActivity.class, next());
        // A null intent, as after a sticky restart, must still return START_STICKY.
        assertEquals(Service.START_STICKY, s.onStartCommand(null, 0, 2));
    }

    static Intent via(boolean service, Intent i) {
        if (service) Robolectric.buildService(XiaJieVoiceService.class).create().get().onStartCommand(i, 0, 1);
        else new XiaJieVoiceReceiver().onReceive(app(), i);
        return next();
    }

    @Test
    public void keywords() {
        String[][] keys = {{"live", "keyword", "channel_name", "channel_num", "raw_text"},
                {"movie", "movie_name", "video_name", "name", "search_key", "raw_text"}};
        for (boolean sv : new boolean[]{false, true}) {
            for (String[] k : keys) {
                for (int j = 1; j <= k.length; j++) {
                    Intent i = new Intent(A + k[0]);
                    // Extras before index j are empty and the rest hold their own names, so the
                    // first non-empty extra in list order must win; for example, live with j = 3
                    // expects channel_num.
                    for (int m = 1; m < k.length; m++) i.putExtra(k[m], m < j ? "" : k[m]);
                    Intent r = via(sv, i);
                    // j = k.length leaves every extra empty, so no keyword may result.
                    assertEquals(j < k.length ? k[j] : null, r == null ? null : r.getStringExtra("voice_keyword"));
                }
            }
            assertTrue(via(sv, new Intent(A + "live").putExtra("raw_text", "12")).getBooleanExtra("is_number", false));
            // The default is true, so this passes only when is_number is set to false.
            assertFalse(via(sv, new Intent(A + "live").putExtra("raw_text", "CCTV 5")).getBooleanExtra("is_number", true));
        }
    }

    @Test
    public void keys() {
        HomeActivity a = home("", "21");
        // Only repeat count 3 is consumed, so a held key acts once.
        for (int r = 0; r < 6; r++) assertEquals(r == 3, key(a, 21, r));
        // MENU acts the same way without being in the list, and the two long presses leave two
        // dialogs.
        for (int r = 0; r < 6; r++) assertEquals(r == 3, key(a, KeyEvent.KEYCODE_MENU, r));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        a = home("21", "21");
        assertTrue(key(a, 21, 0));
        Hawk.put("hd_voice", "");
        // The switch is read at key time, so clearing it on an already built activity stops the
        // long press.
        assertFalse(key(a, 21, 3));
    }
}
