/*
 * Application class that prepares process-wide state at startup: default settings in Hawk, app and
 * device identity values, the UI locale, several libraries and an optional custom font. It also
 * keeps static singletons (the App instance, a main-thread handler, a lazily created P2P client
 * and a local web server) that other code reaches through static methods. The instance is set in
 * the constructor, so postToMainThread and startServer need the application to exist first. Hawk
 * is initialised at the start of onCreate and must be before any Hawk read or write, including
 * putIfMissing.
 */
package com.github.tvbox.osc.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.base.AppInfo;
import androidx.base.DensityFix;
import androidx.base.EmptyCallback;
import androidx.base.LOG;
import androidx.base.LoadingCallback;
import androidx.base.LocaleHelper;
import androidx.base.MD5;
import androidx.base.NetworkUtils;
import androidx.base.P2PDir;
import androidx.base.VoiceRegistrar;
import androidx.base.bs1;
import androidx.base.d01;
import androidx.base.di1;
import androidx.base.dn0;
import androidx.base.ez;
import androidx.base.m91;
import androidx.base.pi0;
import androidx.base.wv0;
import androidx.base.x5;
import androidx.base.zk;
import androidx.core.os.HandlerCompat;
import androidx.multidex.MultiDexApplication;

import com.velnero.newhdtv.R;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.p2p.P2PClass;
import com.whl.quickjs.android.QuickJSLoader;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.net.InetAddress;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class App extends MultiDexApplication {
    private final static String TAG = "Android16Fix";

    public static String burl;
    private static App instance;
    /**
     * Set only when the external font file exists at launch; stays null otherwise.
     */
    public static ViewPump viewPump;
    private final Handler handler;

    private static P2PClass p2pClient; // P2PClient
    // 本地服务只监听回环地址
    public static final int SERVER_PORT = 9978;
    /**
     * Seconds, matching the unit passed to the builder in startServer.
     */
    private static final int SERVER_TIMEOUT = 10;
    /**
     * Non-null once startServer has built it; later calls then return without building another
     * server.
     */
    private static Server server;
    /**
     * Holds the last string passed to setDashData, null until the first call; getDashData returns
     * it unchanged.
     */
    private static String dashData = null;

    public static String getDashData() {
		return dashData;
	}

    public static App getInstance() {
        return instance;
    }

    // 获取P2PClient实例
    public static P2PClass getP2pClient() {
        // Created on first call; if construction throws, the error is logged, null is returned,
        // and the next call tries again.
        try {
            if (p2pClient == null) {
                p2pClient = new P2PClass(P2PDir.getPath());
            }
        } catch (Exception e) {
            LOG.e(e.toString());
        }
        return p2pClient;
    }

    public App() {
        instance = this;
        // An async handler on the main looper, so posted runnables are not held behind synchronous
        // barriers in the main message queue.
        handler = HandlerCompat.createAsync(Looper.getMainLooper());
    }

    public static void postToMainThread(Runnable runnable) {
        // Needs the App constructor to have run, since instance is null before that.
        instance.handler.post(runnable);
    }
    public static void putIfMissing(Object value, String key) {
        // Writes the default only when the key is absent, so a value the user saved survives
        // restarts, unlike the plain Hawk.put calls, which overwrite on every launch.
        if (!Hawk.contains(key)) Hawk.put(key, value);
    }

	public static void setDashData(String data) {
		dashData = data;

	}

    public static void startServer() {
		if (server != null) {
			return; // 服务已经在运行，直接返回
		}

		Server.Builder builder = AndServer.webServer(instance).inetAddress(InetAddress.getLoopbackAddress());
		builder.port(SERVER_PORT);
		builder.timeout(SERVER_TIMEOUT, TimeUnit.SECONDS); // 设置时间单位为秒

		// The listener leaves start, stop and exception events unhandled, so nothing here reacts
		// to them.
		builder.listener(new Server.ServerListener() {
			@Override
			public void onStarted() {
			}

			@Override
			public void onStopped() {
			}

			@Override
			public void onException(Exception e) {
			}
		});

		server = builder.build();
		// The server field is assigned before startup, so later calls to startServer return early.
		server.startup();
	}
	

    @Override
    public final void attachBaseContext(Context base) {
        // 36 is Android 16. The wrapped context applies only from that SDK level on screens of 320
        // dpi or more.
        super.attachBaseContext(Build.VERSION.SDK_INT >= 36 && base.getResources().getConfiguration().densityDpi >= DisplayMetrics.DENSITY_XHIGH ? DensityFix.apply(base) : base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        di1.c(this);

        Hawk.init(this).build();
        m91.a();

        // debug_open and fast_search_mode are forced to false on every launch rather than only
        // filled in when missing.
        Hawk.put("debug_open", false);
        // 初始化默认值
        putIfMissing(true, "show_source");      // 线路列表显示
        putIfMissing(false, "search_position");       // 搜索页面的位置
        putIfMissing(false, "menu_position");     // 选集菜单位置
        putIfMissing(1, "home_rec");          // 首页列表推荐

        putIfMissing(4, "home_num");

        Hawk.put("fast_search_mode", false);
        putIfMissing(false, "show_preview");
        putIfMissing(0, "play_scale");     //显示比例
        putIfMissing(0, "background_play_type");  //后台播放方式

        // 根据 Android 版本设置默认的 play_type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, 2 applies only when no play_type is stored; below that, 1
            // overwrites any stored value on each launch.
            putIfMissing(2, "play_type");
        } else {
            Hawk.put("play_type",1);
        }


        
        putIfMissing("硬解码", "ijk_codec");       //IJK播放内核
        putIfMissing(1, "play_render");    //渲染方式
        putIfMissing(1, "search_view");       //搜索页面显示方式
        putIfMissing(true, "parse_webview");         //解析使用的webview

        putIfMissing(0, "doh_url");         //安全DNS
        putIfMissing(true, "resume_play");     //记忆播放
        String apkver_str = "Unknown"; //默认值
        try {
            // If the package lookup throws, the version stays "Unknown".
            apkver_str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        String appname_str = AppInfo.getAppName(this);
        String sign_str = MD5.encode(AppInfo.getSignature(this));

        // These temporary API and live values are reset to empty or zero on each launch.
        Hawk.put("api_urltmp", ""); //暂时默认值 / 临时API地址
        Hawk.put("live_url", "");   //暂时默认值 / 直播地址
        Hawk.put("live_connect_timeout", 0);   // 直播超时
        putIfMissing(true, "live_show_net_speed");   //显示网速

        // The package name assigned here never survives: every branch below sets deviceId to the
        // Android ID or to null.
        String deviceId = getPackageName();

        String testAndroidId = "9774d56d682e549c"; // 过滤此ID
// 获取Android设备的唯一标识符
        String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

// 检查是否需要过滤androidId
        if (testAndroidId.equals(androidId)) {
        // 在过滤时，将deviceId设置为null
            deviceId = null;
    }
        else if (androidId != null) {
    // 如果androidId不为null，将其设置为deviceId
            deviceId = androidId;
    } else {
            deviceId = null;
    }
        Hawk.put("dev_id", deviceId);



        Hawk.put("sign", sign_str);
        Hawk.put("apkver", apkver_str);
        Hawk.put("appname", appname_str);




        // Start Device Info
        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        String brand = Build.BRAND.toLowerCase();
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String oem = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        StringBuilder sb = new StringBuilder();

        // The stored string is the MD5 of DisplayMetrics.toString() plus a space and the
        // lower-cased brand, then device, hardware, manufacturer and product, joined by "|",
        // giving the shape hash|device|hardware|oem|product.
        sb.append(MD5.encode(metrics+ " "+ brand)).append("|");
        StringsKt.append(sb, device, "|", hardware, "|");
        sb.append(oem).append("|")
                .append(product);

        String deviceInfo = sb.toString();
        Hawk.put("deviceid2", deviceInfo);
        //End Settings info

        String voiceXiajie = Hawk.get("voice_xiajie", "");
        // A non-empty voice_xiajie registers with the voice assistant once, and the key is then
        // cleared so this does not repeat next launch.
        if (!voiceXiajie.isEmpty()) {
            VoiceRegistrar.register(this);
            VoiceRegistrar.sendAppInfo(this);
        }
        Hawk.put("voice_xiajie", "");
        dn0.a();



        int appUItype = Hawk.get("language", 0);  // 获取当前UI语言设置，0: 系统默认, 1: 中文, 2: 繁体中文, 3: 马来文
        // Only the system-default choice (0) writes language2: 11 for simplified Chinese, 12 for
        // Hong Kong, Taiwan or Macau Chinese, 13 for Malay and 14 for anything else; choices 1 to
        // 3 set the locale directly and leave language2 as stored.
        if(appUItype == 0) {
            Locale defLocal = Locale.getDefault();           // 获取系统默认语言
            String defLanguage = defLocal.getLanguage();     // 获取默认语言的语言代码
            String defCountry = defLocal.getCountry();       // 获取默认语言的国家代码
            dn0.a();

            if ("zh".equals(defLanguage)) {                  // 中文系统设置
                // Example: a system locale of zh-TW sets the "hk" locale and language2 = 12, while
                // zh-CN sets "zh" and 11.
                if("HK".equals(defCountry) ||
                        "TW".equals(defCountry) ||
                        "MO".equals(defCountry)) {           // 检测是否为繁体中文地区
                    LocaleHelper.setLocale(this, "hk");  // 直接设置为繁体
                    Hawk.put("language2", 12);
                } else {
                    LocaleHelper.setLocale(this, "zh");  // 简体中文
                    Hawk.put("language2", 11);
                }
            } else if ("ms".equals(defLanguage)) { // 马来文设置
                LocaleHelper.setLocale(this, "ms");
                Hawk.put("language2", 13);
            } else { // 其他语言设置（包括英文和其他）
                LocaleHelper.setLocale(this, "");
                Hawk.put("language2", 14);
            }
        } else if(appUItype == 1) { // 中文
            LocaleHelper.setLocale(this, "zh");
        } else if(appUItype == 2) { // 繁体中文
            LocaleHelper.setLocale(this, "hk");
        } else if(appUItype == 3) { // 马来文
            LocaleHelper.setLocale(this, "ms");
        } else {
            // Any stored value outside 0 to 3 falls back to the empty locale tag, the same as a
            // system language that is neither Chinese nor Malay.
            LocaleHelper.setLocale(this, "");
        }
        // Whether a VPN is active is recorded once, at this launch.
        Hawk.put("hd_vpn", NetworkUtils.isVpnActive(getApplicationContext()));
        wv0.c();
        bs1.c();
        ez.b();
        zk.c(this);
        x5.c();
        // Registers the loading and empty state pages that LoadSir can later show over views.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .commit();
        // AutoSize is set to work in millimetre subunits with dp and sp scaling off, and to adapt
        // custom fragments as well.
        AutoSizeConfig.getInstance().setCustomFragment(true).getUnitsManager().setSupportDP(false).setSupportSP(false).setSupportSubunits(Subunits.MM);
        int width = AutoSizeConfig.getInstance().getScreenWidth();
        int height = AutoSizeConfig.getInstance().getScreenHeight();
        // Forces landscape dimensions: a 1080x1920 reading becomes width 1920 and height 1080.
        if (width < height) {
            AutoSizeConfig.getInstance().setScreenWidth(height);
            AutoSizeConfig.getInstance().setScreenHeight(width);
        }
        d01.c();
        // The directory is created at startup; getP2pClient builds its client on P2PDir.getPath().
        P2PDir.mkdirs();
        QuickJSLoader.init();
        // A tvbox.ttf at the root of external storage, if present at launch, becomes the default
        // font for inflated views through ViewPump and Calligraphy; without it ViewPump is not
        // initialised here.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fontFile = new File(Intrinsics.stringPlus(sdcardPath, "/tvbox.ttf"));
        if (fontFile.exists()) {
            ViewPump.Builder configBuilder = ViewPump.builder();
            CalligraphyConfig config = new CalligraphyConfig.Builder()
                    .setDefaultFontPath(fontFile.getAbsolutePath())
                    .setFontAttrId(R.attr.fontPath)
                    .build();
            configBuilder.addInterceptor(new CalligraphyInterceptor(config));
            viewPump = configBuilder.build();
            ViewPump.init(viewPump);
        }

}


    @Override
    public final void onTerminate() {
        super.onTerminate();
        // pi0.b() runs only when the system calls onTerminate, which Android does not do on
        // production devices.
        pi0.b();
    }
}
