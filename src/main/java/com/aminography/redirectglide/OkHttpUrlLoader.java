package com.aminography.redirectglide;

import androidx.base.bw0;
import androidx.base.lr0;
import androidx.base.mr0;
import androidx.base.ns0;
import androidx.base.nw0;
import androidx.base.y50;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Builds load data for a y50 model through the call factory given at construction; the factory
 * must not be null.
 */
public final class OkHttpUrlLoader implements lr0 {

    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        Intrinsics.checkNotNullParameter(client, "client");
        this.client = client;
    }

    @Override // androidx.base.lr0
    public final lr0.a a(Object model, int i, int i2, nw0 options) {
        y50 url = (y50) model;
        Intrinsics.checkNotNullParameter(url, "model");
        Intrinsics.checkNotNullParameter(options, "options");
        // Width, height and options do not change the result; only the model and the client reach
        // the fetcher.
        return new lr0.a<>(url, new bw0(client, url));
    }

    @Override // androidx.base.lr0
    public final boolean b(Object obj) {
        y50 url = (y50) obj;
        Intrinsics.checkNotNullParameter(url, "url");
        // Every y50 is accepted, and a model of any other type fails the cast with
        // ClassCastException.
        return true;
    }

    // Factory whose client follows no redirects
    public static final class NoRedirectLoaderFactory implements mr0<y50, InputStream> {

        private static final Call.Factory internalClient;
        private final Call.Factory client;

        public static final Companion Companion = new Companion();

        public static final class Companion { }

        static {
            // Built once when the class loads and shared by every factory, so all loaders reuse
            // one client. Redirect responses come back unfollowed, including ones that switch
            // between HTTP and HTTPS.
            OkHttpClient build = new OkHttpClient().newBuilder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            internalClient = build;
        }

        public NoRedirectLoaderFactory() {
            Intrinsics.checkNotNullParameter(internalClient, "client");
            client = internalClient;
        }

        @Override // androidx.base.mr0
        public final lr0<y50, InputStream> c(ns0 multiFactory) {
            Intrinsics.checkNotNullParameter(multiFactory, "multiFactory");
            // Each call returns a new loader, but all of them wrap the same static client.
            return new OkHttpUrlLoader(client);
        }
    }

}
