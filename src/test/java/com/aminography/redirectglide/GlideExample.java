/*
 * Prints outcomes instead of asserting them. A loopback MockWebServer answers two fetches made
 * through GlideTest.fetch, and each result is printed as a byte count or a failure message. The
 * same PNG is then passed to b.c and b.a with Glide's default header parser, and both results are
 * printed.
 */
package com.aminography.redirectglide;

import com.bumptech.glide.load.*;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import java.io.*;
import java.util.List;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Glide's part, no more: mvn -q test -Dtest=GlideExample */
@RunWith(RobolectricTestRunner.class)
public class GlideExample {
    @Test
    public void run() throws Exception {
        var png = "src/main/res/drawable/app_icon.png";
        var server = new MockWebServer();
        // MockWebServer hands out queued responses in request order, not by path, so /a gets the
        // 302 and /b gets the image only because they are requested in that order.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/b"));
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new FileInputStream(png).readAllBytes())));
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        for (var path : new String[]{"/a", "/b"}) {
            var r = GlideTest.fetch(server.url(path).toString());
            System.out.println(path + ": " + (r instanceof InputStream in ? in.readAllBytes().length + " bytes read" : ((Exception) r).getMessage() + ", redirect not followed"));
        }
        server.shutdown();
        var parsers = List.<ImageHeaderParser>of(new DefaultImageHeaderParser());
        System.out.println("type " + b.c(parsers, new FileInputStream(png), new LruArrayPool()) + ", orientation " + b.a(parsers, new FileInputStream(png), new LruArrayPool()));
    }
}
