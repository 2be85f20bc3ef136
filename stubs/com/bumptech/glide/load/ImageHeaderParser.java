// Stub: shrunk Glide ImageHeaderParser (the parsers are handed in by the caller).
package com.bumptech.glide.load;

import androidx.base.c7;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParser {
    enum ImageType {
        JPEG, PNG, GIF, WEBP, UNKNOWN
    }

    ImageType a(ByteBuffer buffer) throws IOException;

    ImageType c(InputStream is) throws IOException;

    // orientation, -1 when unknown
    int d(InputStream is, c7 byteArrayPool) throws IOException;
}
