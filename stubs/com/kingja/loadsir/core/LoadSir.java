// Stub: LoadSir (not served): the default instance holds the callbacks committed by the builder.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public final class LoadSir {
    private static LoadSir defaultInstance = new LoadSir(new ArrayList<>());
    final List<Callback> callbacks;

    private LoadSir(List<Callback> callbacks) {
        this.callbacks = callbacks;
    }

    public static LoadSir getDefault() {
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    // wraps the target view in a container that can show a state over it
    public LoadService register(View target, Callback.OnReloadListener listener) {
        return new LoadService(target, callbacks);
    }

    public static final class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public void commit() {
            defaultInstance = new LoadSir(callbacks);
        }
    }
}
