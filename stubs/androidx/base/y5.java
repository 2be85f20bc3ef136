// Stub: shrunk Glide AppGlideModule.
package androidx.base;

import android.content.Context;

public abstract class y5 {
    // registerComponents
    public void a(Context context, com.bumptech.glide.a glide, q41 registry) {
    }
}
