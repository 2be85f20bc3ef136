package com.aminography.redirectglide;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.*;

import androidx.base.*;
import com.bumptech.glide.load.*;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.List;
import okhttp3.mockwebserver.*;
import org.junit.Test;

/** Glide's part, no more: mvn -q test -Dtest=GlideExample */
public class GlideExample {
    // knows one type by its first byte, no orientation
    static ImageHeaderParser parser(ImageType type, int magic) {
        return new ImageHeaderParser() {
            public ImageType a(ByteBuffer buffer) { return UNKNOWN; }
            public ImageType c(InputStream is) throws IOException { return is.read() == magic ? type : UNKNOWN; }
            public int d(InputStream is, c7 pool) { return -1; }
        };
    }

    @Test
    public void run() throws Exception {
        var png = "src/main/res/drawable/app_icon.png";
        var server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/b"));
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new FileInputStream(png).readAllBytes())));
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        var registry = new q41();
        new OkHttpAppGlideModule().a(null, new com.bumptech.glide.a(), registry);
        lr0 loader = registry.a().c(new ns0());
        for (var path : new String[]{"/a", "/b"}) try {
            System.out.println(path + ": " + loader.a(new y50(server.url(path).toString()), 0, 0, new nw0()).b.d().readAllBytes().length + " bytes read");
        } catch (IOException e) {
            System.out.println(path + ": " + e.getMessage() + ", redirect not followed");
        }
        server.shutdown();
        var parsers = List.of(parser(JPEG, 0xFF), parser(PNG, 0x89));
        System.out.println("type " + b.c(parsers, new FileInputStream(png), new c7()) + ", orientation " + b.a(parsers, new FileInputStream(png), new c7()));
    }
}
