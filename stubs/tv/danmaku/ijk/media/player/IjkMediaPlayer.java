// Stand-in for ijkplayer's native IjkMediaPlayer (a renderer, not rebuilt here).
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) {
    }

    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void prepareAsync() {
    }

    @Override
    public long getDuration() {
        return 0;
    }

    public void stop() {
    }

    public void release() {
    }
}
