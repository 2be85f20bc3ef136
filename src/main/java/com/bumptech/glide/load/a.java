/*
 * Detects an image's type from a file descriptor by wrapping it in a pooled, buffered stream and
 * asking a single parser. The rewinder is rewound before the read and again in finally, so the
 * descriptor is left at its start for the next reader. The buffered stream's byte array goes back
 * to the pool even when parsing throws.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final class a {
    final ArrayPool byteArrayPool;
    final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder;

    public a(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.parcelFileDescriptorRewinder = rewinder;
        this.byteArrayPool = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;

        ImageHeaderParser.ImageType imageType;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(this.parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), this.byteArrayPool);
            imageType = parser.getType(is);
        } finally {
            if (is != null) {
                // Returns the buffer to the pool; the FileInputStream is not closed here, as its
                // descriptor comes from the rewinder.
                is.release();
            }

            // The rewinder's rewindAndGet() is called again after parsing, on both success and
            // failure.
            this.parcelFileDescriptorRewinder.rewindAndGet();
        }

        return imageType;
    }
}
