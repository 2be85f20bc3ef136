/*
 * Glide model loader that turns a GlideUrl into an OkHttpStreamFetcher running on an OkHttp call
 * factory. Glide calls build on the nested factory to get a loader, then buildLoadData on that
 * loader for each request. The factory holds one static client with redirect following turned off,
 * including between HTTP and HTTPS, and every loader it builds gets that same client. As a result
 * a redirect response is not followed to a new location.
 */
package com.aminography.redirectglide;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Builds load data for a GlideUrl model through the call factory given at construction; the
 * factory must not be null.
 */
public final class OkHttpUrlLoader implements ModelLoader {

    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        Intrinsics.checkNotNullParameter(client, "client");
        this.client = client;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        GlideUrl url = (GlideUrl) model;
        Intrinsics.checkNotNullParameter(url, "model");
        Intrinsics.checkNotNullParameter(options, "options");
        // The GlideUrl itself is the source key Glide caches under; width, height and options do
        // not change which data is fetched.
        return new ModelLoader.LoadData<>(url, new OkHttpStreamFetcher(client, url));
    }

    @Override
    public final boolean handles(Object model) {
        GlideUrl url = (GlideUrl) model;
        Intrinsics.checkNotNullParameter(url, "url");
        // Every GlideUrl is accepted, and a model of any other type fails the cast with
        // ClassCastException.
        return true;
    }

    // Factory whose client follows no redirects
    public static final class NoRedirectLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Built once when the class loads and handed to every loader, so all loads share one
         * client, its settings and its connection pool.
         */
        private static final Call.Factory internalClient;
        private final Call.Factory client;

        static {
            internalClient = new OkHttpClient().newBuilder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build();
        }

        public NoRedirectLoaderFactory() {
            Intrinsics.checkNotNullParameter(internalClient, "client");
            client = internalClient;
        }

        @Override
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            Intrinsics.checkNotNullParameter(multiFactory, "multiFactory");
            return new OkHttpUrlLoader(client);
        }

        /**
         * Nothing is released here, since the static client outlives any single factory.
         */
        @Override
        public final void teardown() {
        }
    }

}
