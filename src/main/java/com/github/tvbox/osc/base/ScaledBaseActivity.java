/*
 * Base activity for the app's screens. It wraps the context for locale, ViewPump and density, then
 * in onCreate sets the theme before super.onCreate, inflates the subclass layout, registers with
 * ActivityStack and calls init. When a "uiScale" value is stored in Hawk, it caches each view's
 * original layout sizes, margins, padding and text size and sets them to those originals times a
 * static SCALE. It also keeps a shared wallpaper bitmap, routes configured keys to voice search,
 * shows a key-code overlay and shows one floating message on whichever activity last resumed.
 */
package com.github.tvbox.osc.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.base.ActivityStack;
import androidx.base.DensityFix;
import androidx.base.EmptyCallback;
import androidx.base.EnsureFixRunnable;
import androidx.base.FinishAnimationRunnable;
import androidx.base.HideFloatMessageListener;
import androidx.base.LoadingCallback;
import androidx.base.LocaleHelper;
import androidx.base.PermissionHelper;
import androidx.base.RemoveFloatMessageRunnable;
import androidx.base.RemoveKeyDebugViewRunnable;
import androidx.base.ShowFloatMessageRunnable;
import androidx.base.TopLayoutChangeListener;
import androidx.base.VoiceSearchDialog;
import androidx.base.dg;
import androidx.base.dn0;
import androidx.base.fm;
import androidx.base.m1;
import androidx.base.x1;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.velnero.newhdtv.R;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public abstract class ScaledBaseActivity extends AppCompatActivity implements CustomAdapt {

    /**
     * Shared by every activity because it is static. It stays 1.75 until onCreate,
     * applyScaleFixOnStart or setScale replaces it with the parsed "uiScale" value.
     */
    private static float SCALE = 1.75f;
    /**
     * Set in onResume, so it is the target for floating messages. The shown code never clears it,
     * which is why postFloatMessage checks finishing and destroyed first.
     */
    private static Activity sCurrentActivity;

    protected Context mContext;

    public VoiceSearchDialog mVoiceSearchDialog;

    /**
     * One message view for the whole process. It is null when no message is shown, and
     * showFloatMessage uses it to decide between reusing the view and building a new one.
     */
    private static TextView sFloatMsgView;
    private static Runnable sFloatHideRunnable;
    /**
     * Bound to the main looper, so the hide timers always run on the UI thread.
     */
    private static Handler sFloatHandler = new Handler(Looper.getMainLooper());

    /**
     * Can be called from any thread because it hops to the UI thread through runOnUiThread. It
     * shows nothing when dg.g0() returns true or when no live activity has resumed.
     */
    public static void postFloatMessage(String msg) {
        if (dg.g0()) return;
        if (sCurrentActivity != null && !sCurrentActivity.isFinishing() && !sCurrentActivity.isDestroyed()) {
            sCurrentActivity.runOnUiThread(new ShowFloatMessageRunnable(msg));
        }
    }

    /**
     * Must run on the UI thread with sCurrentActivity set. If the view is still attached to that
     * activity, only its text changes and the 5 s timer restarts, so no second view is added.
     */
    public static void showFloatMessage(String msg) {
        // A view left on another screen is removed, so the message shows on the current one.
        if (sFloatMsgView != null && sFloatMsgView.getParent() != null && sFloatMsgView.getContext() != sCurrentActivity) {
            sFloatMsgView.animate().cancel();
            removeFloatMessage((ViewGroup) sFloatMsgView.getParent());
        }
        if (sFloatMsgView != null && sFloatMsgView.getParent() != null) {
            // A running fade-out is stopped, so its end action does not remove the updated view.
            sFloatMsgView.animate().cancel();
            sFloatMsgView.setAlpha(1f);
            sFloatMsgView.setText(msg);
            if (sFloatHideRunnable != null) {
                sFloatHandler.removeCallbacks(sFloatHideRunnable);
            }
            // removeCallbacks matches by identity and each method reference is a new object. The
            // previous reference must be removed before it is replaced, or the old timer would
            // still hide the message 5 s after the first text.
            sFloatHideRunnable = ScaledBaseActivity::hideFloatMessage;
            sFloatHandler.postDelayed(sFloatHideRunnable, 5000);
            return;
        }

        // Built with the current activity as its context, which is what the reattach check above
        // compares against.
        sFloatMsgView = new TextView(sCurrentActivity);
        sFloatMsgView.setText(msg);
        sFloatMsgView.setTextColor(0xFFFFFFFF);
        sFloatMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding and corner radius are raw pixels and are not multiplied by SCALE.
        sFloatMsgView.setPadding(32, 12, 32, 12);
        sFloatMsgView.setGravity(Gravity.CENTER);
        sFloatMsgView.setMaxLines(2);
        sFloatMsgView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        x1.w(sFloatMsgView);

        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(Color.parseColor("#CC2196F3"));
        bg.setCornerRadius(20);
        sFloatMsgView.setBackground(bg);

        sFloatMsgView.setOnClickListener(new HideFloatMessageListener());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = 2;

        // Added to the activity's content frame at the top centre with a 2 px top margin, so it
        // overlays the layout without changing it.
        ViewGroup rootView = sCurrentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.addView(sFloatMsgView, params);

        // Fades in from fully transparent over 200 ms.
        sFloatMsgView.setAlpha(0f);
        sFloatMsgView.animate().alpha(1f).setDuration(200).start();

        if (sFloatHideRunnable != null) {
            sFloatHandler.removeCallbacks(sFloatHideRunnable);
        }
        sFloatHideRunnable = ScaledBaseActivity::hideFloatMessage;
        sFloatHandler.postDelayed(sFloatHideRunnable, 5000);
    }

    /**
     * Does nothing when there is no view or the view is already detached. Otherwise it fades the
     * view out over 200 ms and hands its current parent to the end action.
     */
    public static void hideFloatMessage() {
        if (sFloatMsgView == null) return;
        ViewGroup parent = (ViewGroup) sFloatMsgView.getParent();
        if (parent == null) return;
        sFloatMsgView.animate().alpha(0f).setDuration(200)
                .withEndAction(new RemoveFloatMessageRunnable(parent)).start();
    }

    /**
     * Clearing the static reference makes the next showFloatMessage build a fresh view. The parent
     * must be non-null.
     */
    public static void removeFloatMessage(ViewGroup parent) {
        parent.removeView(sFloatMsgView);
        sFloatMsgView = null;
    }

    /**
     * Only starts the hide fade through hideFloatMessage.
     */
    public static void dismissFloatMessageIfShown() {
        hideFloatMessage();
        if (sCurrentActivity != null && !sCurrentActivity.isFinishing()) {
        }
    }

    /**
     * Uses mContext, which is assigned in onCreate, so this only works after onCreate.
     */
    public final void startActivityOfClass(Class<? extends ScaledBaseActivity> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * When the target is DetailActivity or a subclass and "background_play_type" is 2, every open
     * activity is finished first. The new activity still starts from mContext.
     */
    public final void startActivityWithExtras(Class<? extends ScaledBaseActivity> cls, Bundle bundle) {
        if (DetailActivity.class.isAssignableFrom(cls)) {
            if (Hawk.get("background_play_type", 0) == 2) {
                ActivityUtils.finishAllActivities();
            }
        }
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Static, so one decoded wallpaper is reused by every activity through updateWallpaper.
     * Replacing it recycles the previous bitmap.
     */
    protected static BitmapDrawable globalWp = null;

    /**
     * These per-activity fields drive the key-code overlay that dispatchKeyEvent shows. The
     * overlay is hidden 5 s after the last key.
     */
    private Runnable mKeyDebugHideRunnable;
    private TextView mKeyDebugView;
    private Handler mKeyDebugHandler = new Handler(Looper.getMainLooper());

    /**
     * Detaches the overlay if it is attached and nulls the field, so the next key event builds a
     * new view.
     */
    public static void removeKeyDebugView(ScaledBaseActivity activity) {
        if (activity.mKeyDebugView != null && activity.mKeyDebugView.getParent() != null) {
            ((ViewGroup) activity.mKeyDebugView.getParent()).removeView(activity.mKeyDebugView);
        }
        activity.mKeyDebugView = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Two independent steps run here. The debug overlay never consumes the event, while a
        // voice-search match returns true so the key goes no further.
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        String debugKeyCodes = Hawk.get("voice_key_codes_log", "");
        if (!debugKeyCodes.isEmpty()) {
            // Repeat events are still DOWN, so a held key keeps refreshing the overlay.
            String actionName = action == KeyEvent.ACTION_DOWN ? "DOWN" : action == KeyEvent.ACTION_UP ? "UP" : "OTHER";
            String msg = "KeyCode: " + keyCode + " | Action: " + actionName;
            // Reuses the attached overlay and restarts its 5 s timer instead of stacking a second
            // view.
            if (mKeyDebugView != null && mKeyDebugView.getParent() != null) {
                mKeyDebugView.setText(msg);
                if (mKeyDebugHideRunnable != null) mKeyDebugHandler.removeCallbacks(mKeyDebugHideRunnable);
                mKeyDebugHideRunnable = new RemoveKeyDebugViewRunnable(this);
                mKeyDebugHandler.postDelayed(mKeyDebugHideRunnable, 5000);
            } else {
                mKeyDebugView = new TextView(this);
                mKeyDebugView.setText(msg);
                mKeyDebugView.setTextColor(0xFFFFFFFF);
                mKeyDebugView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mKeyDebugView.setBackgroundColor(Color.parseColor("#CC000000"));
                mKeyDebugView.setPadding(24, 8, 24, 8);
                mKeyDebugView.setGravity(Gravity.CENTER);
                m1.w(mKeyDebugView);
                android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                bg.setColor(Color.parseColor("#CC000000"));
                bg.setCornerRadius(12);
                mKeyDebugView.setBackground(bg);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = 40;
                ViewGroup rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.addView(mKeyDebugView, params);
                if (mKeyDebugHideRunnable != null) mKeyDebugHandler.removeCallbacks(mKeyDebugHideRunnable);
                mKeyDebugHideRunnable = new RemoveKeyDebugViewRunnable(this);
                mKeyDebugHandler.postDelayed(mKeyDebugHideRunnable, 5000);
            }
        }

        // Voice triggers only work while "hd_voice" holds a non-empty value.
        String voiceKey = Hawk.get("hd_voice", "");
        if (!voiceKey.isEmpty()) {
            if (action == KeyEvent.ACTION_DOWN) {
                // A comma-separated list such as "23, 66": each entry is trimmed and parsed, and
                // non-numeric entries are skipped. A matching key on ACTION_DOWN opens voice
                // search on its first press.
                String shortKeyCodes = Hawk.get("voice_key_codes", "");
                if (!TextUtils.isEmpty(shortKeyCodes)) {
                    String[] codes = shortKeyCodes.split(",");
                    for (String code : codes) {
                        try {
                            if (Integer.parseInt(code.trim()) == keyCode) {
                                checkRecordPermissionAndShowVoice();
                                return true;
                            }
                        } catch (NumberFormatException e) {}
                    }
                }
            }
            // The long-press list is checked for every action, not only DOWN.
            String longKeyCodes = Hawk.get("voice_key_codes_long", "");
            if (!TextUtils.isEmpty(longKeyCodes)) {
                String[] codes = longKeyCodes.split(",");
                boolean isLongKey = false;
                for (String code : codes) {
                    try {
                        if (Integer.parseInt(code.trim()) == keyCode) {
                            isLongKey = true;
                            break;
                        }
                    } catch (NumberFormatException e) {}
                }
                if (isLongKey) {
                    // The repeat count is 0 on the first DOWN, so exactly 3 fires once on the
                    // fourth DOWN of a held key. UP events have a count of 0 and never match.
                    if (event.getRepeatCount() == 3) {
                        dn0.b();
                        checkRecordPermissionAndShowVoice();
                        return true;
                    }
                }
            }
            // MENU held down acts as a long-press trigger even if it is not in the list.
            if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 3) {
                dn0.b();
                checkRecordPermissionAndShowVoice();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The first decode reads only the image bounds. inSample doubles while half the image divided
     * by it is still at least 720 high and 1080 wide. For example, 3840x2160 gives halves
     * 1920x1080: the check passes at 1 and fails at 2, so the bitmap is decoded at 1920x1080. A
     * 1920x1080 image stays at 1.
     */
    public final void loadWallpaperFile(File f) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
            int h = opts.outHeight, w = opts.outWidth;
            int inSample = 1;
            if (h > 720 || w > 1080) {
                int halfH = h / 2, halfW = w / 2;
                while (halfH / inSample >= 720 && halfW / inSample >= 1080) inSample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = inSample;
            android.graphics.Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
            if (bm != null) {
                // The old bitmap is released only after a new one decoded. The field is nulled
                // before recycle so nothing reads a recycled bitmap through it.
                if (globalWp != null) {
                    android.graphics.Bitmap oldBm = globalWp.getBitmap();
                    globalWp = null;
                    if (oldBm != null && !oldBm.isRecycled()) oldBm.recycle();
                }
                globalWp = new BitmapDrawable(getResources(), bm);
                getWindow().setBackgroundDrawable(globalWp);
            } else {
                setDefaultWallpaper();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setDefaultWallpaper();
        }
    }

    /**
     * Releases the shared bitmap, so the next updateWallpaper without force loads again, and shows
     * the R.drawable.app_bg resource.
     */
    public final void setDefaultWallpaper() {
        if (globalWp != null) {
            android.graphics.Bitmap oldBm = globalWp.getBitmap();
            globalWp = null;
            if (oldBm != null && !oldBm.isRecycled()) oldBm.recycle();
        }
        getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
    }

    /**
     * Keyed weakly, so views that leave the hierarchy can be collected. Each scale is computed
     * from these originals and never from the current values, so repeated passes do not compound.
     */
    private final WeakHashMap<View, int[]> mOriginalSizes = new WeakHashMap<>();
    private final WeakHashMap<View, Float> mOriginalTextSizes = new WeakHashMap<>();
    /**
     * Keeps a scale pass from starting while another is running. Both refreshScaleFix and
     * applyScaleFix claim it with getAndSet and release it in finally.
     */
    private final AtomicBoolean mIsFixing = new AtomicBoolean(false);
    /**
     * Scaling is switched on only when a "uiScale" value exists. While it is off, fixItemView,
     * fixGridItem, animateLayoutScale and refreshScaleFix do nothing.
     */
    private volatile boolean SCALESW = false;
    private volatile boolean mInitialized = false;
    private volatile boolean mIsInAnimation = false;
    private final Set<View> mAnimatingViews = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Measured once per process in the first onCreate. Any negative value means not measured yet.
     */
    private static float screenRatio = -100.0f;
    private LoadService mLoadService;
    /**
     * Set in attachBaseContext on API 36 or later at xhigh density or above. It makes getResources
     * skip the AutoSize density conversion.
     */
    private volatile boolean IsAndroid16 = false;

    private static final String TAG = "ColorOSFix";
    /**
     * Marks views already scaled, so repeat passes can skip them and still reach their children.
     */
    private static final String FIXED_TAG = "coloros_fixed";
    public static boolean isApi26OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    /**
     * Array layout: 0 and 1 are the width and height, 2 to 5 the left, top, right and bottom
     * margins, and 6 to 9 the padding in the same order. Margins stay 0 for params without
     * margins. Only the first call per view is kept, so this must run before scaling. Text size is
     * stored in pixels, and children are cached recursively.
     */
    public final void cacheOriginalSize(View view) {
        if (mOriginalSizes.containsKey(view)) return;
        ViewGroup.LayoutParams p = view.getLayoutParams();
        int[] sizes = new int[10];
        if (p != null) {
            sizes[0] = p.width;
            sizes[1] = p.height;
            if (p instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) p;
                sizes[2] = mp.leftMargin;
                sizes[3] = mp.topMargin;
                sizes[4] = mp.rightMargin;
                sizes[5] = mp.bottomMargin;
            }
        }
        sizes[6] = view.getPaddingLeft();
        sizes[7] = view.getPaddingTop();
        sizes[8] = view.getPaddingRight();
        sizes[9] = view.getPaddingBottom();
        mOriginalSizes.put(view, sizes);
        if (view instanceof TextView) {
            mOriginalTextSizes.put(view, ((TextView) view).getTextSize());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                cacheOriginalSize(g.getChildAt(i));
            }
        }
    }

    /**
     * Both constants are negative, so the positive-size checks in applyScaleToView already exclude
     * them.
     */
    public static boolean isSpecialSize(int size) {
        return size == ViewGroup.LayoutParams.MATCH_PARENT || size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A repeat pass skips views tagged FIXED_TAG but still descends into them, so children added
     * later get scaled. A first pass rescales everything and tags each view it scales.
     */
    public final void applyScaleToView(View view, boolean isRepeat) {
        if (view == null) return;

        if (isRepeat && FIXED_TAG.equals(view.getTag())) {
            if (view instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++) {
                    applyScaleToView(g.getChildAt(i), true);
                }
            }
            return;
        }
        if (!mOriginalSizes.containsKey(view)) {
            cacheOriginalSize(view);
        }
        int[] sizes = mOriginalSizes.get(view);
        if (sizes != null) {
            ViewGroup.LayoutParams p = view.getLayoutParams();
            if (p != null) {
                // For example, a cached width of 200 px with SCALE 1.75 becomes 350 px.
                // MATCH_PARENT, WRAP_CONTENT and 0 are kept as they are.
                int scaledWidth = (sizes[0] > 0 && !isSpecialSize(sizes[0])) ? (int)(sizes[0] * SCALE) : sizes[0];
                int scaledHeight = (sizes[1] > 0 && !isSpecialSize(sizes[1])) ? (int)(sizes[1] * SCALE) : sizes[1];
                ViewGroup.MarginLayoutParams m = p instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) p : null;
                // Width and height allow 2 px of drift before the params are rewritten, while
                // margins must match exactly. Skipping an unchanged setLayoutParams avoids extra
                // layout requests.
                boolean needChange = Math.abs(p.width - scaledWidth) > 2
                        || Math.abs(p.height - scaledHeight) > 2
                        || (m != null && (m.leftMargin != (int)(sizes[2] * SCALE) || m.topMargin != (int)(sizes[3] * SCALE)
                        || m.rightMargin != (int)(sizes[4] * SCALE) || m.bottomMargin != (int)(sizes[5] * SCALE)));
                if (needChange) {
                    if (sizes[0] > 0 && !isSpecialSize(sizes[0]))
                        p.width = scaledWidth;
                    if (sizes[1] > 0 && !isSpecialSize(sizes[1]))
                        p.height = scaledHeight;
                    if (p instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) p;
                        mp.leftMargin = (int)(sizes[2] * SCALE);
                        mp.topMargin = (int)(sizes[3] * SCALE);
                        mp.rightMargin = (int)(sizes[4] * SCALE);
                        mp.bottomMargin = (int)(sizes[5] * SCALE);
                    }
                    view.setLayoutParams(p);
                }
            }

            // Padding is always recomputed from the cached originals and applied only when a side
            // differs.
            int pl = (int)(sizes[6] * SCALE);
            int pt = (int)(sizes[7] * SCALE);
            int pr = (int)(sizes[8] * SCALE);
            int pb = (int)(sizes[9] * SCALE);
            if (view.getPaddingLeft() != pl || view.getPaddingTop() != pt
                    || view.getPaddingRight() != pr || view.getPaddingBottom() != pb) {
                view.setPadding(pl, pt, pr, pb);
            }

            // For example, an original 24 px text size at SCALE 1.75 becomes 42 px. It is set in
            // pixels so no second density conversion applies, and a change under 0.5 px is
            // ignored.
            Float origTextSize = mOriginalTextSizes.get(view);
            if (origTextSize != null && view instanceof TextView) {
                float newTextSize = origTextSize * SCALE;
                TextView tv = (TextView) view;
                if (Math.abs(tv.getTextSize() - newTextSize) > 0.5f) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                }
            }

            view.setTag(FIXED_TAG);
        }
        // Children get the same repeat flag, so a first pass covers the whole subtree.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                applyScaleToView(g.getChildAt(i), isRepeat);
            }
        }

    }

    /**
     * Registers only once per activity, and the reload listener does nothing. Until this runs, the
     * show*State methods are no-ops.
     */
    public final void bindLoadService(View targetView) {
        if (mLoadService == null) {
            mLoadService = LoadSir.getDefault().register(targetView, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                }
            });
        }
    }

    public final boolean isScaleSwitchOn() {
        return SCALESW;
    }

    public final void showLoadingState() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        }
    }

    public final void showEmptyState() {
        if (mLoadService != null) {
            mLoadService.showCallback(EmptyCallback.class);
        }
    }

    /**
     * Makes a new dialog on each call and replaces the field. The permission result is forwarded
     * only to the latest dialog.
     */
    public void showVoiceSearchDialog() {
        if (!isFinishing() && !isDestroyed()) {
            mVoiceSearchDialog = new VoiceSearchDialog(this);
            mVoiceSearchDialog.show();
        }
    }

    public final void showSuccessState() {
        if (mLoadService != null) {
            mLoadService.showSuccess();
        }
    }

    /**
     * Without RECORD_AUDIO on M or later, the permission request is made and the dialog still
     * opens right away. The result reaches the dialog only through onRequestPermissionsResult with
     * code 1001.
     */
    public final void checkRecordPermissionAndShowVoice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.request(this, new String[]{Manifest.permission.RECORD_AUDIO});
                if (!isFinishing() && !isDestroyed()) showVoiceSearchDialog();
            } else {
                showVoiceSearchDialog();
            }
        } else {
            showVoiceSearchDialog();
        }
    }

    /**
     * Meant for item views built after the first pass. It runs a full, non-repeat scale on that
     * subtree.
     */
    public void fixItemView(View view) {
        if (SCALESW && view != null) {
            scaleAndRefresh(view, false);
        }
    }

    public void fixGridItem(View view) {
        if (SCALESW && view != null) {
            scaleAndRefresh(view, false);
        }
    }

    /**
     * Scales first, then requests layout and redraw so changed params and text sizes take effect.
     */
    public final void scaleAndRefresh(View v, boolean isRepeat) {
        applyScaleToView(v, isRepeat);
        v.requestLayout();
        v.invalidate();
    }

    /**
     * Clears the animation state, then rescales when the laid-out height is below 85% of the
     * scaled cached height. For example, a cached 100 px at 1.75 gives 175, so a height of 140 px
     * (below 148.75) triggers a rescale. A height of 0 or a WRAP_CONTENT original, which scales to
     * a negative value, never does.
     */
    public static void finishAnimation(ScaledBaseActivity activity, LinearLayout ll) {
        activity.mIsInAnimation = false;
        activity.mAnimatingViews.remove(ll);
        int[] sizes = activity.mOriginalSizes.get(ll);
        if (sizes != null) {
            int actual = ll.getHeight();
            int scaled = (int)(sizes[1] * SCALE);
            if (actual > 0 && actual < scaled * 0.85) {
                activity.scaleAndRefresh(ll, false);
            }
        }
    }

    /**
     * Needs the first scale pass to have finished. It then marks the layout as animating and
     * checks its height after 100 ms.
     */
    public final void animateLayoutScale(LinearLayout ll) {
        if (SCALESW && mInitialized && ll != null) {
            mIsInAnimation = true;
            mAnimatingViews.add(ll);
            ll.postDelayed(new FinishAnimationRunnable(this, ll), 100);
        }
    }

    /**
     * Runs a repeat pass from the decor view, which scales only untagged views. It returns at once
     * if another pass holds mIsFixing.
     */
    public final void refreshScaleFix() {
        if (SCALESW && mInitialized) {
            if (!mIsFixing.getAndSet(true)) {
                try {
                    View decorView = getWindow().getDecorView();
                    if (decorView != null) {
                        scaleAndRefresh(decorView, true);
                    }
                } finally {
                    mIsFixing.set(false);
                }
            }
        }
    }

    /**
     * The density wrap runs both before and after the locale wrap, so the context handed to super
     * goes through DensityFix.apply last. Hawk "language" values 1 to 3 select the default code; 0
     * or any other value gives an empty default. A stored "Locale.Helper.Selected.Language"
     * overrides that default.
     */
    @Override
    public final void attachBaseContext(Context context) {
        // Sets IsAndroid16, which later disables AutoSize in getResources.
        if (Build.VERSION.SDK_INT >= 36 && context.getResources().getConfiguration().densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
            IsAndroid16 = true;
            context = DensityFix.apply(context);
        }
        // ViewPump wrapping applies only when the app has set App.viewPump.
        if (App.viewPump != null) {
            context = ViewPumpContextWrapper.wrap(context);
        }
        int ch = Hawk.get("language",0);
        String def = "";
        if(ch == 1){
            def="zh";
        }else if(ch == 2){
            def = "hk";
        }else if(ch == 3){
            def = "ms";
        }

	String current_lang = PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", def);
        context = LocaleHelper.setLocale(context, current_lang);
        if (Build.VERSION.SDK_INT >= 36 && context.getResources().getConfiguration().densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
            IsAndroid16 = true;
            context = DensityFix.apply(context);
        }
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState ) {
        try {
            // The ratio is long side over short side, for example 1920x1080 gives about 1.78. A
            // value of 4 or more switches AutoSize to a height basis.
            if (screenRatio < 0) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                screenRatio = (float) Math.max(screenWidth, screenHeight) / (float) Math.min(screenWidth, screenHeight);
            }
        } catch (Throwable e) { e.printStackTrace(); }

        // The theme must be set before super.onCreate and setContentView so the layout inflates
        // with its attributes. Values 0 to 5 pick their own styles, and any other value gets
        // SakuraTheme.
        long themeId = Hawk.get("theme_select", 0);
        if (themeId == 0) setTheme(R.style.NetfxTheme);
        else if (themeId == 1) setTheme(R.style.DoraeTheme);
        else if (themeId == 2) setTheme(R.style.PepsiTheme);
        else if (themeId == 3) setTheme(R.style.NarutoTheme);
        else if (themeId == 4) setTheme(R.style.MinionTheme);
        else if (themeId == 5) setTheme(R.style.YagamiTheme);
        else setTheme(R.style.SakuraTheme);
        super.onCreate(savedInstanceState);

        // init runs after the layout is inflated and mContext is set, so subclasses can look up
        // views and start activities.
        setContentView(getLayoutResId());
        mContext = this;
        fm.a(this);
        ActivityStack.getStack().add(this);
        init();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With a stored scale, the switch and factor are set now and EnsureFixRunnable is queued
        // on the decor view to run after this message.
        String existingScale = Hawk.get("uiScale", "");
        if (!existingScale.isEmpty()) {
            SCALESW = true;
            SCALE = Float.parseFloat(existingScale);
            getWindow().getDecorView().post(new EnsureFixRunnable(this));
        }else{
            // Without a stored scale, the value is checked once more after 500 ms in case it was
            // saved meanwhile. The Handler uses the main looper because onCreate runs on it.
            new Handler().postDelayed(new Guard(this) {
                @Override
                public void run() {
                    String existingScale = Hawk.get("uiScale", "");
                    if (!existingScale.isEmpty()) {
                        enableScaleSwitch(ScaledBaseActivity.this);
                        setScale(Float.parseFloat(existingScale));
                        getWindow().getDecorView().post(new GuardRunnable(this));
                    }
                }
            }, 500);
        }
    }


    /**
     * A Runnable that keeps the activity it was posted for.
     */
    public abstract static class Guard implements Runnable {
        public final ScaledBaseActivity activity;

        public Guard(ScaledBaseActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * True only when a load service is bound and its current callback is LoadingCallback.
     */
    public static boolean isLoading(ScaledBaseActivity sc) {
        return sc.mLoadService != null && sc.mLoadService.getCurrentCallback() == LoadingCallback.class;
    }

    public static void enableScaleSwitch(ScaledBaseActivity sc) {
        sc.SCALESW = true;
    }

    /**
     * Static, so the new factor affects every activity's later passes.
     */
    public static void setScale(float scale) {
        SCALE = scale;
    }

    public static boolean isFixApplied(ScaledBaseActivity sc) {
        return sc.mFixApplied;
    }

    public static boolean isInAnimation(ScaledBaseActivity sc) {
        return sc.mIsInAnimation;
    }

    public static Set<View> getAnimatingViews(ScaledBaseActivity sc) {
        return sc.mAnimatingViews;
    }

    /**
     * Called once from onCreate after setContentView and before any scaling.
     */
    public abstract void init();

    public abstract int getLayoutResId();

    /**
     * Removes this activity from the stack, but sCurrentActivity may still point to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getStack().remove(this);
    }


    /**
     * Only request code 1001 is forwarded, and only while the voice dialog is showing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (mVoiceSearchDialog != null && mVoiceSearchDialog.isShowing()) {
                mVoiceSearchDialog.onPermissionResult(requestCode, grantResults);
            }
        }
    }
    /**
     * On each resume, the immersive flags are reapplied, the shared wallpaper is reused or loaded,
     * and this activity becomes the floating-message target.
     */
    @Override
    public void onResume() {
        super.onResume();
        setFullscreenUi(true);
        updateWallpaper(false);
        sCurrentActivity = this;
    }

    /**
     * Set once a fix pass has run, or has been skipped because scaling is off. It keeps
     * applyScaleFixOnStart and ensureFixApplied from repeating the pass.
     */
    private boolean mFixApplied = false;

    /**
     * Runs at most once per activity and only when a "uiScale" value is stored.
     */
    public final void applyScaleFixOnStart() {
        if (mFixApplied) return;
        String existingScale = Hawk.get("uiScale", "");
        if (!existingScale.isEmpty()) {
            SCALESW = true;
            mFixApplied = true;
            SCALE = Float.parseFloat(existingScale);
            applyScaleFix();
        }
    }

    public static void ensureFixApplied(ScaledBaseActivity sc) {
        if (!sc.mFixApplied) {
            sc.applyScaleFix();
        }
    }

    /**
     * AutoSize design size: 1280 dp along the width normally, or 720 dp along the height for
     * screens with a ratio of 4 or more.
     */
    @Override
    public final float getSizeInDp() {
        return isBaseOnWidth() ?  1280 : 720;
    }

    @Override
    public final boolean isBaseOnWidth() {
        return !((screenRatio >= 4.0f) );
    }

    /**
     * With scaling off, the activity is only marked initialized and applied and no view changes.
     * Otherwise it runs a full pass, then attaches a layout listener to each direct child with id
     * topLayout in the root of the layout set by setContentView.
     */
    public final void applyScaleFix() {
        if (!SCALESW) { mInitialized = true; mFixApplied = true; return; }
        if (mIsFixing.getAndSet(true)) return;
        try {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                scaleAndRefresh(decorView, false);
                if (SCALESW) {
                    if (decorView instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                        for (int i = 0; i < vg.getChildCount(); i++) {
                            View v = vg.getChildAt(i);
                            if (v.getId() == R.id.topLayout) {
                                v.addOnLayoutChangeListener(new TopLayoutChangeListener(this));
                            }
                        }
                    }
                }
                mInitialized = true;
                mFixApplied = true;
            }
        } finally {
            mIsFixing.set(false);
        }
    }

    /**
     * A stored "api_imgurl" containing a dot selects a remote image. If it contains "http" it is
     * used as is, otherwise it becomes "<api_url>/images/<name>". For example, "bg.jpg" is cached
     * as "wallpaper_bg.jpg" in the files directory and downloaded only when that file is missing.
     */
    public final void updateWallpaper(boolean forceReload) {
        if (forceReload || globalWp == null) {
            String api_imgurl = Hawk.get("api_imgurl", "");
            if (api_imgurl.contains(".")) {
                String api_url = Hawk.get("api_url", "");
                String url = api_imgurl.contains("http") ? api_imgurl : api_url + "/images/" + api_imgurl;
                String name = url.substring(url.lastIndexOf("/") + 1 , url.length());

                File wallpaperFile = new File(getFilesDir(), "wallpaper_" + name);
                if (wallpaperFile.exists()) {
                    loadWallpaperFile(wallpaperFile);
                } else {
                    // Cancels any earlier wallpaper download under the same tag before starting
                    // this one.
                    OkGo.getInstance().cancelTag("wallpaper");
                    Request request = new GetRequest(url);
                    request.tag("wallpaper");
                    request.execute(new DownloadCallback(this, wallpaperFile.getParent(), wallpaperFile.getName()));
                }
            } else {
                // Without a remote image, a local file named "wp" is used, then the bundled
                // default.
                File localWpFile = new File(getFilesDir(), "wp");
                if (localWpFile.exists()) {
                    loadWallpaperFile(localWpFile);
                } else {
                    setDefaultWallpaper();
                }
            }
        } else {
            // The shared drawable is only reattached to this window, with no decode.
            getWindow().setBackgroundDrawable(globalWp);
        }
    }

    /**
     * Reads the first attribute of the themeColor styleable from the current theme, giving 0 when
     * it is unset.
     */
    public final int getThemeColor() {
        TypedArray ta = mContext.obtainStyledAttributes(R.styleable.themeColor);
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /**
     * Flags are only ORed onto the current visibility and are never cleared here.
     */
    public final void setFullscreenUi(boolean b) {
        int curVis = getWindow().getDecorView().getSystemUiVisibility();
        int immersiveFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (b) {
            getWindow().getDecorView().setSystemUiVisibility(curVis | immersiveFlags);
        } else {
            // also hides the navigation bar
            getWindow().getDecorView().setSystemUiVisibility(curVis | immersiveFlags
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * On the main thread, AutoSize recomputes the density before every resource read. Other
     * threads and the API 36 density path get the resources unchanged.
     */
    @Override
    public final Resources getResources() {
        if(IsAndroid16)return super.getResources();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfCustomAdapt(super.getResources(), this);
            return super.getResources();
        } else {
            return super.getResources();
        }
    }

}
