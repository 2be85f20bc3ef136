/*
 * Shows a dialog that listens for speech and opens SearchActivity with the first recognized phrase
 * as voice_keyword. onStart listens only when RECORD_AUDIO is already granted; otherwise listening
 * starts only once a granted result is passed to onPermissionResult. onStop destroys the
 * recognizer. Recognizer callbacks update the status text, and the dialog dismisses itself only
 * after a usable result.
 */
package androidx.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.tvbox.osc.ui.activity.SearchActivity;
import com.velnero.newhdtv.R;

import java.util.ArrayList;

/**
 * 语音搜索对话框：有录音权限时用 SpeechRecognizer 聆听，第一条结果交给搜索页。
 */
public final class VoiceSearchDialog extends Dialog implements RecognitionListener {
    public final Activity activity;
    public final TextView statusView;
    /**
     * Created lazily by startListening and reused until onStop destroys it and sets it back to
     * null.
     */
    public SpeechRecognizer recognizer;

    public VoiceSearchDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_voice_search);
        this.statusView = findViewById(R.id.tvVoiceStatus);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Without the permission nothing starts here and the status text is left unchanged.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startListening();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        if (this.recognizer != null) {
            this.recognizer.destroy();
            this.recognizer = null;
        }
    }

    // 权限请求结果
    public final void onPermissionResult(int requestCode, int[] grantResults) {
        // Only request code 1001 with a granted first entry starts listening. Any other code, an
        // empty array or a denial shows the no-permission message.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else {
            this.statusView.setText("未获得录音权限");
        }
    }

    // 开始聆听
    public final void startListening() {
        if (this.recognizer == null) {
            // Built from the activity context, with this dialog receiving its callbacks.
            this.recognizer = SpeechRecognizer.createSpeechRecognizer(this.activity);
            this.recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.recognizer.startListening(intent);
        this.statusView.setText("正在聆听…");
    }

    @Override
    public final void onResults(Bundle results) {
        // Only the first candidate is used; a missing or empty list keeps the dialog open and asks
        // the user to speak again.
        ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (list == null || list.isEmpty()) {
            this.statusView.setText("没有听清，请再说一次");
            return;
        }
        Intent intent = new Intent(this.activity, SearchActivity.class);
        intent.putExtra("voice_keyword", list.get(0));
        this.activity.startActivity(intent);
        // Dismissing runs onStop, which releases the recognizer.
        dismiss();
    }

    @Override
    public final void onError(int error) {
        // ERROR_NO_MATCH gets the retry text; any other code is shown as its number, so error 2
        // appears as （2）.
        this.statusView.setText(error == SpeechRecognizer.ERROR_NO_MATCH ? "没有听清，请再说一次" : "语音识别出错（" + error + "）");
    }

    /**
     * The remaining callbacks do nothing; only results and errors change the dialog.
     */
    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }
}
