package com.aminography.redirectglide;

import android.content.Context;

import androidx.base.q41;
import androidx.base.y5;

import kotlin.jvm.internal.Intrinsics;

public final class OkHttpAppGlideModule extends y5 {
    @Override
    public final void a(Context context, com.bumptech.glide.a glide, q41 registry) {
        Intrinsics.checkNotNullParameter(glide, "glide");
        // Registers the loader factory whose shared client never follows redirects.
        registry.p(new OkHttpUrlLoader.NoRedirectLoaderFactory());
    }
}
