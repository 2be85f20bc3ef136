/*
 * Replaces Glide's loader for GlideUrl to InputStream loads with one built on an OkHttp client
 * that follows no redirects, so GlideUrl image requests are fetched through that client.
 */
package com.aminography.redirectglide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class OkHttpAppGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(glide, "glide");
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.NoRedirectLoaderFactory());
    }
}
