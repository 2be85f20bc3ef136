package com.bumptech.glide.load;

import androidx.base.c41;
import androidx.base.c7;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the image type from the rewinder's file descriptor, reading through a stream backed by the
 * pooled byte arrays.
 */
public final class a {
    final c7 val$byteArrayPool;
    final ParcelFileDescriptorRewinder val$parcelFileDescriptorRewinder;

    public a(ParcelFileDescriptorRewinder rewinder, c7 byteArrayPool) {
        this.val$parcelFileDescriptorRewinder = rewinder;
        this.val$byteArrayPool = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        c41 is = null;

        ImageHeaderParser.ImageType imageType;
        try {
            is = new c41(new FileInputStream(this.val$parcelFileDescriptorRewinder.d().getFileDescriptor()), this.val$byteArrayPool);
            imageType = parser.c(is);
        } finally {
            if (is != null) {
                // Runs whether or not the parser threw, so the wrapper is always handed back.
                is.e();
            }

            // The rewinder's d() is called again after parsing, on both success and failure.
            this.val$parcelFileDescriptorRewinder.d();
        }

        return imageType;
    }
}
