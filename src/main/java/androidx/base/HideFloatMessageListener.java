/*
 * Click listener that calls ScaledBaseActivity.hideFloatMessage whichever view was clicked.
 */
package androidx.base;

import android.view.View;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class HideFloatMessageListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ScaledBaseActivity.hideFloatMessage();
    }
}
