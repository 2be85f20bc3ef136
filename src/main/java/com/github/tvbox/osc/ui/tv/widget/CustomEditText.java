/*
 * An edit field that pins a collapsed caret to the end of any non-empty text, and leaves range
 * selections unchanged.
 */
package com.github.tvbox.osc.ui.tv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A tap at position 2 of "abcde" gives selStart == selEnd == 2, so the caret moves to 5.
        if (selStart == selEnd && !TextUtils.isEmpty(getText())) {
            setSelection(getText().length());
        }
    }
}
