// Stand-in for ijkplayer's native IjkMediaPlayer (a renderer, not rebuilt here): it plays a local
// MP4 in time only. prepareAsync reads the duration from the file's mvhd box; nothing is drawn.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.RandomAccessFile;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    // 回调都在主线程
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private long duration;
    private boolean startOnPrepared;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;

    /**
     * Only the start-on-prepared name is honoured and the category is ignored, whereas ijkplayer
     * passes every option to its native player.
     */
    public void setOption(int category, String name, long value) {
        if ("start-on-prepared".equals(name)) startOnPrepared = value == 1;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    // 不渲染画面
    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void prepareAsync() {
        try {
            // The file is parsed on the calling thread before this returns, while ijkplayer
            // prepares on a native thread; only the listener calls are posted.
            duration = readDuration(path);
        } catch (Exception e) {
            handler.post(() -> onError.onError(this, 1, 0));
            return;
        }
        handler.post(() -> {
            // start-on-prepared: 准备好即开始播放，播完即完成
            if (startOnPrepared) handler.postDelayed(() -> onCompletion.onCompletion(this), duration);
            onPrepared.onPrepared(this);
        });
    }

    // moov 里 mvhd 的 timescale 与 duration（version 0: 32 位，version 1: 64 位），单位毫秒
    private static long readDuration(String path) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            long pos = 0, end = f.length();
            while (pos + 8 <= end) {
                f.seek(pos);
                long size = f.readInt() & 0xFFFFFFFFL;
                String type = new String(new byte[]{f.readByte(), f.readByte(), f.readByte(), f.readByte()}, "ISO-8859-1");
                int header = 8;
                if (size == 1) { size = f.readLong(); header = 16; } else if (size == 0) size = end - pos;
                if (size < header) break;
                if (type.equals("moov")) { end = pos + size; pos += header; continue; }
                if (type.equals("mvhd")) {
                    int version = f.readUnsignedByte();
                    f.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = f.readInt() & 0xFFFFFFFFL;
                    long d = version == 1 ? f.readLong() : f.readInt() & 0xFFFFFFFFL;
                    return d * 1000 / timescale;
                }
                pos += size;
            }
        }
        throw new Exception("no mvhd: " + path);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void stop() {
        // Only pending callbacks are dropped, unlike ijkplayer, where stop halts native playback.
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
