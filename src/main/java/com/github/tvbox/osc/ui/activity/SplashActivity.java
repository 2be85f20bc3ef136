/*
 * Shows a launch screen while a preloader runs, then opens the home screen, sometimes after first
 * playing a splash video cached on the device. init sets up the views and background, and
 * startPreload starts the Preloader. If Hawk settings enable a video, startPreload also starts a
 * background download into the cache directory, under a file name taken from an MD5 prefix of the
 * URL. Progress callbacks drive the bar and the background fade, and may cancel or restart that
 * download. When preloading finishes, playCachedVideoOrFinish either plays the finished file
 * through IjkMediaPlayer on a TextureView surface, limited by a load timeout, a capped countdown
 * and an optional delayed skip button, or calls goToHome. The download thread and the UI thread
 * share the volatile status, cancel flag, URL and connection fields.
 */
package com.github.tvbox.osc.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.AppInfo;
import androidx.base.FileUtils;
import androidx.base.Preloader;
import androidx.base.StoragePermission;
import androidx.base.dn0;

import com.velnero.newhdtv.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.ScaledBaseActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the TextureView's surface listener so it can build the Surface the player draws into.
 * Playback needs both a ready surface and a selected cached file, and whichever of the two arrives
 * last calls playVideo.
 */
public class SplashActivity extends ScaledBaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Milliseconds allowed between prepareAsync and the prepared callback before
     * videoTimeoutRunnable gives up and goes home.
     */
    private static final int VIDEO_LOAD_TIMEOUT = 15000;
    private static final int PERM_REQUEST_CODE = 100;
    /**
     * Caps the countdown, so a 45 second video counts down from 30 and then goes home before the
     * video ends.
     */
    private static final int MAX_VIDEO_PLAY_SECONDS = 30;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Every timer runnable in this class is posted to this main-thread handler, which onDestroy
     * empties.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets startPreload run only once, although init, onResume and the permission result all call
     * it.
     */
    private boolean hasPreloaded = false;
    /**
     * Keeps the permission dialog from being stacked, and makes onResume wait while the dialog is
     * up.
     */
    private boolean isShowingPermDialog = false;
    private String pendingVoiceQuery = null;
    /**
     * isVideoPlaying is set when a cached video is chosen, before the player exists, and is
     * cleared by stopVideoPlayback; isVideoFinished is set by completion or by the countdown
     * ending.
     */
    private boolean isVideoPlaying = false;
    private boolean isVideoFinished = false;

    private boolean isTextureReady = false;
    /**
     * Holds the absolute path of the cached file to play, not a remote URL; pendingVideoUrl holds
     * the remote URL whose cache file is expected.
     */
    private String currentVideoUrl = null;
    private String pendingVideoUrl = null;

    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvStatus;
    private TextView tvSkip;
    private TextView tvCountdown;
    private TextView tvVer;

    private LinearLayout layoutPreload;
    private FrameLayout layoutVideo;
    private TextureView textureView;

    private IjkMediaPlayer ijkPlayer;
    private CountDownTimer countDownTimer;
    /**
     * Becomes true once a progress callback reports 99 or more; the video is played only if it is
     * true.
     */
    private boolean ProgressOK = false;
    private ImageView splashBg;

    /**
     * Read when the field is initialised; the value "1" turns on the fade-in of the splash
     * background during preloading.
     */
    private String bootAnima = Hawk.get("splash_bg_animation", "");
    private int VIDEO_COUNTDOWN_SECONDS = 5;

    /**
     * These fields are volatile because the download thread writes them and the UI thread reads
     * them.
     */
    private volatile DownloadStatus downloadStatus = DownloadStatus.IDLE;
    private volatile boolean downloadCancelled = false;
    private volatile HttpURLConnection currentDownloadConnection = null;
    private volatile String currentDownloadingUrl = null;

    /**
     * Kept so the pending skip-button reveal can be cancelled when the countdown restarts or
     * playback stops.
     */
    private Runnable showSkipRunnable = null;

    public enum DownloadStatus { IDLE, DOWNLOADING, FAILED, COMPLETED }

    private Surface surface;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void init() {
        // A splash that is not the task root, or is already finishing, closes at once instead of
        // preloading again.
        if (!isTaskRoot() || isFinishing()) { finish(); return; }

        dn0.b();
        // Held until goToHome forwards it to the home screen.
        pendingVoiceQuery = getVoiceQuery(getIntent());

        progressBar = findViewById(R.id.progressBar);
        tvProgress = findViewById(R.id.tvProgress);
        tvStatus = findViewById(R.id.tvStatus);
        progressBar.requestFocus();
        layoutPreload = findViewById(R.id.layoutPreload);

        layoutVideo = findViewById(R.id.layoutVideo);
        textureView = findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(this);
        tvCountdown = findViewById(R.id.tvCountdown);
        tvSkip = findViewById(R.id.tvSkip);
        // The skip button changes its background with focus, so a remote user can see it is
        // selected.
        tvSkip.setOnClickListener(v -> skipVideo());
        tvSkip.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) v.setBackgroundResource(R.drawable.bg_skip_button_focused);
            else v.setBackgroundResource(R.drawable.bg_skip_button_normal);
        });

        String flavor = AppInfo.getAppName(this);

        splashBg = findViewById(R.id.splashBg);
        String savedBg = Hawk.get("splash_bg_res", "");
        // For two particular app names the default background differs, and the boot animation is
        // forced on whatever setting is saved.
        if (flavor.equals("MTV V") || flavor.contains("Hola V")) {
            savedBg = savedBg.isEmpty() ? "app_start" : savedBg;
            bootAnima = "1";
        } else {
            savedBg = savedBg.isEmpty() ? "app_bg" : savedBg;
        }
        // getIdentifier returns 0 when no drawable has that name, so an unknown saved name such as
        // "app_bg2" falls back to app_bg.
        int resId = getResources().getIdentifier(savedBg, "drawable", getPackageName());
        if (resId == 0) resId = R.drawable.app_bg;
        splashBg.setImageResource(resId);
        getWindow().setBackgroundDrawableResource(resId);
        findViewById(R.id.splashRoot).setBackgroundColor(0xFF000000);
        // With the boot animation on, the background starts at 20% opacity and onProgress raises
        // it toward full.
        boolean hasBootAnimation = !bootAnima.isEmpty() && "1".equals(bootAnima);
        if (hasBootAnimation) {
            splashBg.setAlpha(0.2f);
        } else {
            splashBg.setAlpha(1.0f);
        }

        String verName = "Unknown";
        // If the package lookup fails, the label keeps "Unknown".
        try { verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; } catch (Exception ignored) {}
        tvVer = findViewById(R.id.tvVer);
        tvVer.setText(flavor + " " + verName);

        Hawk.put("hd_storage", 1);
        startPreload();

        // The optional cache wipe runs after startPreload, and getCacheFile places the splash
        // video cache under getCacheDir too.
        boolean isForceClean = Hawk.get("splash_cache_clean", false);
        if (isForceClean) {
            FileUtils.cleanDirectory(getCacheDir());
            FileUtils.cleanDirectory(getExternalCacheDir());
        }
    }

    /**
     * A media search action's "query" extra takes precedence over a "voice_keyword" extra; a null
     * intent, or one with neither, gives null.
     */
    public static String getVoiceQuery(Intent intent) {
        if (intent == null) return null;
        if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(intent.getAction()))
            return intent.getStringExtra("query");
        if (intent.hasExtra("voice_keyword"))
            return intent.getStringExtra("voice_keyword");
        return null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String query = getVoiceQuery(intent);
        // Only a non-empty query replaces the stored one, so a later intent without one keeps the
        // earlier query.
        if (!TextUtils.isEmpty(query)) pendingVoiceQuery = query;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERM_REQUEST_CODE) {
            boolean allGranted = true;
            // A single denied result counts as refusal; an empty grantResults array leaves
            // allGranted true.
            for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) { allGranted = false; break; }
            if (!allGranted) {
                tvStatus.setText(R.string.mn_updatemsge);
                // The dialog cannot be cancelled, so the user must either open the app settings or
                // close the app.
                if (isShowingPermDialog) return;
                isShowingPermDialog = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.mn_indexmsg1);
                builder.setMessage(R.string.mn_indexmsg2);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.mn_indexmsg4, (d, w) -> openAppDetailsSettings());
                builder.setNegativeButton(R.string.mn_indexmsg3, (d, w) -> finish());
                AlertDialog dialog = builder.create();
                dialog.show();
                // Focus goes to the positive button so a remote control can press it directly.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
            } else {
                tvStatus.setText(getString(R.string.mn_updatemsg1));
                Hawk.put("hd_storage", 1);
                startPreload();
            }
        }
    }

    private void openAppDetailsSettings() {
        // The flag is cleared before leaving, so when the user comes back onResume checks the
        // permission again and may start preloading.
        isShowingPermDialog = false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isShowingPermDialog) return;
        if (hasPreloaded) return;
        // From Android M onward, preloading waits for the storage permission; older versions start
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (StoragePermission.check(App.getInstance()) == PackageManager.PERMISSION_GRANTED) {
                Hawk.put("hd_storage", 1);
                startPreload();
            }
        } else {
            startPreload();
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The flag is set before the Surface is built; if building it throws, the app goes
        // straight home.
        isTextureReady = true;
        try {
            surface = new Surface(surfaceTexture);

            // Covers the case where the cached video was chosen before the texture existed.
            if (isVideoPlaying) {
                playVideo();
            }
        } catch (Throwable e) {
            goToHome();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released, so it never draws into a released
        // surface. Returning true lets the TextureView release the SurfaceTexture.
        isTextureReady = false;
        if (ijkPlayer != null) {
            try {
                ijkPlayer.setSurface(null);
            } catch (Exception e) { }
        }
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) { }
            surface = null;
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

    public final void playVideo() {
        if (TextUtils.isEmpty(currentVideoUrl)) {
            goToHome();
            return;
        }

        File videoFile = new File(currentVideoUrl);
        if (!videoFile.exists()) {
            goToHome();
            return;
        }

        try {
            // Releases any earlier player so that re-entering, for example after the surface is
            // recreated, never leaves two players running.
            if (ijkPlayer != null) {
                ijkPlayer.release();
                ijkPlayer = null;
            }

            ijkPlayer = new IjkMediaPlayer();

            // mediacodec 0 turns off the hardware decoder in these player options, and
            // start-on-prepared 1 starts playback once preparation ends, so start() is never
            // called.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

            ijkPlayer.setDataSource(currentVideoUrl);
            ijkPlayer.setSurface(surface);

            ijkPlayer.setOnPreparedListener(mp -> {
                startVideoCountdown(mp);
            });

            ijkPlayer.setOnCompletionListener(mp -> {
                isVideoFinished = true;
                goToHome();
            });

            // Returning true marks the error as handled after the timeout is cancelled and the app
            // goes home.
            ijkPlayer.setOnErrorListener((mp, what, extra) -> {
                handler.removeCallbacks(videoTimeoutRunnable);
                goToHome();
                return true;
            });

            ijkPlayer.prepareAsync();

            // Give up on the video if it is not prepared in time
            handler.removeCallbacks(videoTimeoutRunnable);
            // The prepared listener (through startVideoCountdown) and the error listener both
            // remove this timeout.
            handler.postDelayed(videoTimeoutRunnable, VIDEO_LOAD_TIMEOUT);

        } catch (Throwable e) {
            goToHome();
        }
    }

    private final Runnable videoTimeoutRunnable = () -> {
        // The check skips the jump home if playback has already stopped or ended.
        if (isVideoPlaying && !isVideoFinished) {
            goToHome();
        }
    };

    private void startVideoCountdown(IMediaPlayer mp) {
        handler.removeCallbacks(videoTimeoutRunnable);

        // Converts milliseconds to whole seconds by truncation, e.g. 12,800 ms gives 12 s, then
        // caps at 30. A duration of 0 gives a zero-length timer, which finishes at once and goes
        // home.
        int videoDurationSec = (int) (mp.getDuration() / 1000);
        videoDurationSec = Math.min(videoDurationSec, MAX_VIDEO_PLAY_SECONDS);

        // Seconds before the skip button may be shown
        int showSkipAfterSec = Hawk.get("splash_video_duration", 0);

        tvCountdown.setText(videoDurationSec + "s");
        tvSkip.setVisibility(View.INVISIBLE);
        tvSkip.setEnabled(false);

        if (showSkipRunnable != null) {
            handler.removeCallbacks(showSkipRunnable);
            showSkipRunnable = null;
        }

        // The reveal is delayed only when 0 < delay < duration: with a delay of 3 and a duration
        // of 10 the button appears after 3 s, while a delay of 0 or 10 or more shows it at once.
        if (showSkipAfterSec > 0 && showSkipAfterSec < videoDurationSec) {
            showSkipRunnable = () -> showSkipButtonDelayed();
            handler.postDelayed(showSkipRunnable, showSkipAfterSec * 1000L);
        } else {
            tvSkip.setVisibility(View.VISIBLE);
            tvSkip.setEnabled(true);
            // Focus is requested after 200 ms, and only if the button is still on screen.
            tvSkip.postDelayed(() -> {
                if (tvSkip.isShown()) requestSkipFocus();
            }, 200);
        }

        // Ticks each second; ms / 1000 truncates, so 9,980 ms shows "9s".
        countDownTimer = new CountDownTimer(videoDurationSec * 1000L, 1000) {
            @Override
            public void onTick(long ms) {
                tvCountdown.setText((ms / 1000) + "s");
            }
            @Override
            public void onFinish() {
                isVideoFinished = true;
                goToHome();
            }
        }.start();
    }

    private void showSkipButtonDelayed() {
        // The runnable can fire after playback has ended, so it does nothing then.
        if (!isVideoPlaying || isVideoFinished) return;
        tvSkip.setVisibility(View.VISIBLE);
        tvSkip.setEnabled(true);
        tvSkip.postDelayed(() -> requestSkipFocus(), 200);
    }

    /**
     * Makes the button focusable in both touch and key modes, then requests focus both ways, so
     * D-pad and touch users both land on it.
     */
    private void requestSkipFocus() {
        tvSkip.setFocusable(true);
        tvSkip.setFocusableInTouchMode(true);
        tvSkip.requestFocus();
        tvSkip.requestFocusFromTouch();
    }

    /**
     * Cancels the countdown, the load timeout and any pending reveal before leaving, so none of
     * them fires a second goToHome.
     */
    public final void skipVideo() {
        if (countDownTimer != null) countDownTimer.cancel();
        handler.removeCallbacks(videoTimeoutRunnable);
        if (showSkipRunnable != null) handler.removeCallbacks(showSkipRunnable);
        goToHome();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a video plays, Back, Menu, D-pad center and Enter are all consumed. They skip only
        // when the skip button is visible and enabled; otherwise the key is ignored.
        if (isVideoPlaying) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (tvSkip.getVisibility() == View.VISIBLE && tvSkip.isEnabled()) {
                    skipVideo();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (tvSkip.getVisibility() == View.VISIBLE && tvSkip.isEnabled()) {
                    skipVideo();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onBackPressed() {
        // Back does nothing during the video; at any other time it finishes every activity in the
        // task and ends the process.
        if (!isVideoPlaying) {
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public final void startPreload() {
        if (hasPreloaded) return;
        hasPreloaded = true;
        // Both settings are read once here and captured by the callback below.
        boolean enableVideo = Hawk.get("splash_video_enable", false);
        String videoUrl = Hawk.get("splash_video_url", "");

        if (enableVideo && !TextUtils.isEmpty(videoUrl)) {
            pendingVideoUrl = videoUrl;
            startDownload(videoUrl);
        }
        // The enable flag is reset right after it is read, so the later reads in
        // restartDownloadIfUrlChanged and playCachedVideoOrFinish see true only if something sets
        // it again during preloading.
        Hawk.put("splash_video_enable", false);
        Preloader.start(new Preloader.Callback() {
            @Override
            public final void onFinished() {
                // Video is considered only if progress reached 99, the video was enabled at the
                // start and the URL was non-empty; otherwise the app goes straight home.
                if (isProgressOK() && enableVideo && !TextUtils.isEmpty(videoUrl)) {
                    playCachedVideoOrFinish();
                } else {
                    goToHome();
                }
            }

            public final void onProgress(int progress, final String status) {
                getProgressBar().setProgress(progress);
                getTvProgress().setText(progress + "%");
                getTvStatus().setText(status);
                boolean hasBootAnimation = !getBootAnima().isEmpty() && "1".equals(getBootAnima());
                if (getSplashBg() != null && hasBootAnimation) {
                    // Maps progress onto opacity from 0.2 to 1.0: 0 gives 0.2, 50 gives 0.6 and
                    // 100 gives 1.0.
                    float alpha = 0.2f + (progress / 100.0f) * 0.8f;
                    getSplashBg().setAlpha(alpha);
                }

                // Settings are checked again on every progress tick, but only while a download is
                // running.
                if (getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                    restartDownloadIfUrlChanged();
                }
                if (progress >= 99) {
                    setProgressOK();
                }
            }
        });
    }

    /**
     * Accessors used by the anonymous Preloader callback to reach the activity's state.
     */
    private ProgressBar getProgressBar() { return progressBar; }
    private TextView getTvProgress() { return tvProgress; }
    private TextView getTvStatus() { return tvStatus; }
    private String getBootAnima() { return bootAnima; }
    private ImageView getSplashBg() { return splashBg; }
    private boolean isProgressOK() { return ProgressOK; }
    private void setProgressOK() { this.ProgressOK = true; }
    private DownloadStatus getDownloadStatus() { return downloadStatus; }

    public final void startDownload(String videoUrl) {
        // Removes other URLs' splash files first, so only the active URL's file pair stays in the
        // cache.
        deleteStaleCache(videoUrl);

        File videoFile = getCacheFile(videoUrl);

        // Reuse a cached video that is less than one day old
        if (videoFile.exists() && videoFile.length() > 10000) {
            long lastModified = videoFile.lastModified();
            long oneDayAgo = System.currentTimeMillis() - (24L * 60 * 60 * 1000);

            if (lastModified > oneDayAgo) {
                // A download still running for an older URL sees it is superseded.
                currentDownloadingUrl = videoUrl;
                downloadStatus = DownloadStatus.COMPLETED;
                return;
            }
        }

        // A cached file that is too old or too small is dropped, along with any leftover partial
        // file.
        if (videoFile.exists()) videoFile.delete();

        File tmpFile = new File(videoFile.getParent(), videoFile.getName() + ".tmp");
        if (tmpFile.exists()) tmpFile.delete();

        // Status and URL are set before the thread starts, so the UI sees DOWNLOADING at once, and
        // any older thread sees that its URL has been replaced.
        downloadStatus = DownloadStatus.DOWNLOADING;
        currentDownloadingUrl = videoUrl;
        downloadCancelled = false;

        new Thread(() -> downloadVideo(videoFile, videoUrl), "SplashVideoCache").start();
    }

    private void downloadVideo(File videoFile, String videoUrl) {
        // Download into a temporary file and rename it once complete
        File tmpFile = new File(videoFile.getParent(), videoFile.getName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            // Cleared again on the worker thread before writing starts.
            if (tmpFile.exists()) tmpFile.delete();
            if (videoFile.exists()) videoFile.delete();

            URL url = new URL(videoUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Allows 10 s to connect and 30 s for each blocking read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // Published so that cancelDownload can disconnect from the UI thread; a read blocked
            // on that connection then throws and ends in the catch.
            currentDownloadConnection = conn;

            int status = conn.getResponseCode();
            // getContentLength returns -1 when the server sends no length, which selects the size
            // fallback below.
            long contentLength = conn.getContentLength();

            // Any status other than 200 fails; the status changes only if this URL is still the
            // current download.
            if (status != HttpURLConnection.HTTP_OK) {
                if (videoUrl.equals(currentDownloadingUrl)) downloadStatus = DownloadStatus.FAILED;
                if (tmpFile.exists()) tmpFile.delete();
                return;
            }

            try (InputStream is = conn.getInputStream();
                 FileOutputStream fos = new FileOutputStream(tmpFile)) {

                byte[] buf = new byte[8192];
                int len;

                while ((len = is.read(buf)) != -1) {
                    // Cancellation, or a newer download taking over, is checked once per 8 KB chunk.
                    if (downloadCancelled || !videoUrl.equals(currentDownloadingUrl) || Thread.interrupted()) {
                        throw new InterruptedException("Download cancelled");
                    }
                    fos.write(buf, 0, len);
                }
                fos.flush();

                // With a known length the file size must match exactly; a header of 2,000,000 with
                // 1,999,000 bytes written fails. Without a length, anything over 10,000 bytes
                // passes.
                boolean sizeOk = contentLength > 0 ? tmpFile.length() == contentLength : tmpFile.length() > 10000;
                if (sizeOk && !downloadCancelled) {
                    // The final file name appears only through this rename, so a partial download
                    // never looks complete.
                    if (tmpFile.renameTo(videoFile)) {
                        downloadStatus = DownloadStatus.COMPLETED;
                    } else {
                        downloadStatus = DownloadStatus.FAILED;
                        tmpFile.delete();
                        if (videoFile.exists()) videoFile.delete();
                    }
                } else {
                    downloadStatus = DownloadStatus.FAILED;
                    tmpFile.delete();
                }
            }
        } catch (Exception e) {
            // A superseded download leaves the newer one's status alone.
            if (videoUrl.equals(currentDownloadingUrl)) downloadStatus = DownloadStatus.FAILED;
            if (tmpFile.exists()) tmpFile.delete();
            if (videoFile.exists()) videoFile.delete();
        } finally {
            // The shared field is cleared only if it still holds this connection, so a newer
            // download's connection is left in place.
            if (currentDownloadConnection == conn) currentDownloadConnection = null;
            if (conn != null) conn.disconnect();
            if (tmpFile.exists() && !tmpFile.equals(videoFile)) {
                tmpFile.delete();
            }
        }
    }

    /**
     * Called on each progress tick while downloading. A disabled setting cancels the download and
     * marks it FAILED. A changed URL cancels it and starts a new one; the old thread stops at its
     * next chunk when it sees the URL mismatch.
     */
    private void restartDownloadIfUrlChanged() {
        boolean enableVideo = Hawk.get("splash_video_enable", false);
        String newVideoUrl = Hawk.get("splash_video_url", "");

        if (!enableVideo) {
            if (downloadStatus == DownloadStatus.DOWNLOADING) {
                cancelDownload();
                downloadStatus = DownloadStatus.FAILED;
            }
        } else if (downloadStatus == DownloadStatus.DOWNLOADING && !TextUtils.isEmpty(newVideoUrl)) {
            if (!newVideoUrl.equals(currentDownloadingUrl)) {
                cancelDownload();
                deleteStaleCache(newVideoUrl);
                pendingVideoUrl = newVideoUrl;
                startDownload(newVideoUrl);
            }
        }
    }

    /**
     * Sets the flag and drops the live connection; callers set the status themselves, and the next
     * startDownload clears the flag.
     */
    public final void cancelDownload() {
        downloadCancelled = true;
        if (currentDownloadConnection != null) {
            try {
                currentDownloadConnection.disconnect();
            } catch (Exception e) {
            }
        }
    }

    private void playCachedVideoOrFinish() {
        // Reads the settings fresh, since they may have changed during preloading.
        boolean enableVideo = Hawk.get("splash_video_enable", false);
        String newVideoUrl = Hawk.get("splash_video_url", "");

        if (!enableVideo) {

            cancelDownload();
            goToHome();
            return;
        }

        // If the URL changed after the download completed, the old file is deleted and the new URL
        // downloads in the background, while this launch goes home without a video.
        if (downloadStatus == DownloadStatus.COMPLETED && !TextUtils.isEmpty(newVideoUrl)) {
            if (!newVideoUrl.equals(pendingVideoUrl)) {
                File oldFile = getCacheFile(pendingVideoUrl);
                if (oldFile.exists()) oldFile.delete();
                pendingVideoUrl = newVideoUrl;
                startDownload(newVideoUrl);
                goToHome();
                return;
            }
        }
        switch (downloadStatus) {
            case COMPLETED: {
                if (TextUtils.isEmpty(pendingVideoUrl)) {
                    goToHome();
                    return;
                }

                File videoFile = getCacheFile(pendingVideoUrl);

                // Plays only a file of at least 10,000 bytes; anything smaller goes home.
                if (videoFile.exists() && videoFile.length() >= 10000) {
                    currentVideoUrl = videoFile.getAbsolutePath();
                    isVideoPlaying = true;
                    isVideoFinished = false;

                    // Hides the preload views and shows the video area before playback starts.
                    layoutPreload.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.VISIBLE);
                    splashBg.setVisibility(View.GONE);
                    tvVer.setVisibility(View.GONE);

                    // Without a ready surface a loading text is shown, and
                    // onSurfaceTextureAvailable starts playback later because isVideoPlaying is
                    // already true.
                    if (isTextureReady && surface != null) {
                        playVideo();
                    } else {
                        tvCountdown.setText("加载中...");
                    }
                } else {
                    goToHome();
                }
            }
            break;

            // A download still running, a failed one or an idle state never delays the home
            // screen.
            case DOWNLOADING: {
                goToHome();
                break;
            }
            case FAILED: {
                goToHome();
                break;
            }

            default: {
                goToHome();
                break;
            }
        }
    }

    /**
     * Names the cache file from the MD5 of the URL bytes, each byte written as two lowercase hex
     * digits (0x0a gives "0a"). The first 8 characters, the first four bytes, form
     * "splash_xxxxxxxx.mp4".
     */
    public final File getCacheFile(String videoUrl) {
        String urlHash;
        if (videoUrl == null) {
            urlHash = "null";
        } else {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] hashBytes = md.digest(videoUrl.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : hashBytes) {
                    sb.append(String.format("%02x", b));
                }
                urlHash = sb.toString();
            } catch (Exception e) {
                // If MD5 is unavailable, the decimal String.hashCode of the URL is used instead.
                urlHash = String.valueOf(videoUrl.hashCode());
            }
        }
        return new File(getCacheDir(), "splash_" + urlHash.substring(0, 8) + ".mp4");
    }

    /**
     * Deletes every splash_ file ending in .mp4 or .tmp except the active URL's file and its .tmp,
     * including the .tmp of a download for another URL that may still be running.
     */
    public final void deleteStaleCache(String activeUrl) {
        File cacheDir = getCacheDir();
        File activeFile = getCacheFile(activeUrl);
        File activeTmpFile = new File(activeFile.getParent(), activeFile.getName() + ".tmp");

        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory cannot be read, so nothing is deleted.
        if (files == null) return;

        for (File f : files) {
            String name = f.getName();
            if (!name.startsWith("splash_")) continue;
            if (!(name.endsWith(".mp4") || name.endsWith(".tmp"))) continue;

            if (f.equals(activeFile) || f.equals(activeTmpFile)) continue;

            f.delete();
        }
    }

    public final void goToHome() {
        // After the first call, finish() makes isFinishing true, so the timer, completion, error
        // and timeout paths cannot start the home screen twice.
        if (isFinishing()) return;
        if (isDestroyed()) return;
        stopVideoPlayback();
        Intent intent = new Intent(mContext, HomeActivity.class);
        // Clears the task so the splash screen is not left behind the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(pendingVoiceQuery)) {
            intent.putExtra("voice_query", pendingVoiceQuery);
        }
        startActivity(intent);
        finish();
        // Zero resources turn off the transition animation.
        overridePendingTransition(0, 0);
    }

    public final void stopVideoPlayback() {
        // isVideoPlaying is cleared first, so a pending reveal or timeout does nothing if it still
        // fires.
        isVideoPlaying = false;
        if (showSkipRunnable != null) {
            handler.removeCallbacks(showSkipRunnable);
            showSkipRunnable = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (ijkPlayer != null) {
            try {
                // Errors from stop or release are ignored, and the reference is set to null either
                // way.
                ijkPlayer.stop();
                ijkPlayer.release();
            } catch (Exception e) {
            }
            ijkPlayer = null;
        }

        handler.removeCallbacks(videoTimeoutRunnable);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopVideoPlayback();
        // Removes everything still queued on the handler, including the timeout and reveal
        // runnables; callbacks posted on tvSkip are not on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
