// Stand-in for ijkplayer's IMediaPlayer (native player, not rebuilt here); see IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
