/*
 * Fetches a JSON settings object from the stored api_url on a background thread and writes each
 * field into Hawk under its own key. Progress and completion are reported through
 * App.postToMainThread. On every path the worker posts a final 100 update and then onFinished: an
 * empty URL, a successful load and a failure. store can also be called on its own.
 */
package androidx.base;

import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动预加载：从 api_url 读取设置并逐项写入 Hawk，进度在主线程回调。
 */
public final class Preloader {

    /**
     * Both methods are invoked through App.postToMainThread, never directly on the worker thread.
     */
    public static abstract class Callback {
        // 预加载结束
        public abstract void onFinished();

        // 进度 0..100 与状态文字
        public abstract void onProgress(int progress, String status);
    }

    public static void start(Callback callback) {
        new Thread(() -> {
            // An empty api_url skips the network and goes straight to 100.
            String apiUrl = Hawk.get("api_url", "");
            if (apiUrl.isEmpty()) {
                progress(callback, 100, "未配置接口，跳过预加载");
            } else {
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
                    try (Response response = client.newCall(new Request.Builder().url(apiUrl).build()).execute()) {
                        // A non-2xx reply takes the failure path; a 404, for example, logs
                        // "java.lang.Exception: HTTP 404".
                        if (!response.isSuccessful()) throw new Exception("HTTP " + response.code());
                        // A body that is not a JSON object throws here, before anything is stored.
                        JSONObject settings = new JSONObject(response.body().string());
                        store(settings);
                        // 进度只在设置写入之后报：启动页每次进度都重读 splash_video_* 设置
                        progress(callback, 50, "正在读取配置…");
                    }
                    progress(callback, 100, "配置已更新");
                } catch (Exception e) {
                    LOG.e(e.toString());
                    progress(callback, 100, "配置加载失败，使用本地设置");
                }
            }
            App.postToMainThread(callback::onFinished);
        }, "Preload").start();
    }

    // 每个设置按自身类型（布尔、数字、文字）写入同名 Hawk 键
    public static void store(JSONObject settings) {
        Iterator<String> keys = settings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = settings.opt(key);
            if (value instanceof Boolean) {
                Hawk.put(key, value);
            } else if (value instanceof Number) {
                Number number = (Number) value;
                double d = number.doubleValue();
                // Whole numbers in int range are stored as Integer, larger whole numbers as Long
                // and fractions as Double. For example, 5 is stored as Integer 5, 3000000000 as a
                // Long and 2.5 as a Double.
                if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    Hawk.put(key, number.intValue());
                } else if (d == Math.rint(d)) {
                    Hawk.put(key, number.longValue());
                } else {
                    Hawk.put(key, d);
                }
            } else if (value != null && value != JSONObject.NULL) {
                Hawk.put(key, value.toString());
            }
        }
    }

    private static void progress(Callback callback, int progress, String status) {
        App.postToMainThread(() -> callback.onProgress(progress, status));
    }
}
