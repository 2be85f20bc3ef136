package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the image type from the rewinder's file descriptor, reading through a stream backed by the
 * pooled byte arrays.
 */
public final class a {
    final ArrayPool val$byteArrayPool;
    final ParcelFileDescriptorRewinder val$parcelFileDescriptorRewinder;

    public a(ParcelFileDescriptorRewinder rewinder, ArrayPool byteArrayPool) {
        this.val$parcelFileDescriptorRewinder = rewinder;
        this.val$byteArrayPool = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream is = null;

        ImageHeaderParser.ImageType imageType;
        try {
            is = new RecyclableBufferedInputStream(new FileInputStream(this.val$parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), this.val$byteArrayPool);
            imageType = parser.getType(is);
        } finally {
            if (is != null) {
                // Runs whether or not the parser threw, so the wrapper is always handed back.
                is.release();
            }

            // The rewinder's rewindAndGet() is called again after parsing, on both success and
            // failure.
            this.val$parcelFileDescriptorRewinder.rewindAndGet();
        }

        return imageType;
    }
}
