// Stub: LoadSir's LoadService (not served): the target's place in its parent is taken by a
// FrameLayout holding the target and, when a state shows, that state's layout over it.
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

public final class LoadService {
    private final View target;
    private final FrameLayout container;
    private final List<Callback> callbacks;
    private View stateView;
    private Class<? extends Callback> current;

    LoadService(View target, List<Callback> callbacks) {
        this.target = target;
        this.callbacks = callbacks;
        this.container = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(container, index, params);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<? extends Callback> cls) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == cls) {
                removeState();
                stateView = LayoutInflater.from(container.getContext()).inflate(callback.getLayoutId(), container, false);
                container.addView(stateView);
                target.setVisibility(View.INVISIBLE);
                current = cls;
                return;
            }
        }
        throw new IllegalArgumentException("callback not registered: " + cls.getName());
    }

    public void showSuccess() {
        removeState();
        target.setVisibility(View.VISIBLE);
        // Cleared to null here, whereas LoadSir reports SuccessCallback as the current callback
        // after showSuccess.
        current = null;
    }

    // null while the target shows
    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    public View getLoadLayout() {
        return container;
    }

    private void removeState() {
        if (stateView != null) {
            container.removeView(stateView);
            stateView = null;
        }
    }
}
