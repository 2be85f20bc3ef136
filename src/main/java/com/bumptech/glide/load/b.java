/*
 * Runs a list of image header parsers in order over one image source and returns the first
 * conclusive answer: an orientation from a stream, or a type from a ByteBuffer or a stream.
 * Between parsers the source is moved back to its start, by mark and reset for streams and by a
 * rewind for buffers, so each parser reads from the beginning. A null source, an empty list or no
 * conclusive parser gives the unknown value.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class b {
    /**
     * 5242880 bytes (5 MiB), the most a parser may read past the mark before reset is no longer
     * guaranteed to return to it.
     */
    private static final int MARK_READ_LIMIT = 5242880;

    public static int a(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        } else {
            // Streams without mark support are wrapped in a pooled buffered stream so that mark
            // and reset below work.
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, byteArrayPool);
            }

            is.mark(MARK_READ_LIMIT);
            int size = parsers.size();

            int orientation;
            for(int i = 0; i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);

                try {
                    orientation = parser.getOrientation(is, byteArrayPool);
                } finally {
                    // Reset sits in finally so the stream is rewound even when a parser throws;
                    // the exception still propagates and the remaining parsers are not asked.
                    is.reset();
                }

                // Example: with parsers [p1, p2] where p1 gives UNKNOWN_ORIENTATION and p2 gives
                // 6, the stream is reset after p1, p2 reads from the start, and 6 is returned.
                if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                    return orientation;
                }
            }

            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
    }

    @NonNull
    public static ImageHeaderParser.ImageType b(@Nullable ByteBuffer buffer, @NonNull List parsers) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            int size = parsers.size();

            for(int i = 0; i < size; ++i) {
                ImageHeaderParser parser = (ImageHeaderParser)parsers.get(i);

                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType(buffer);
                } finally {
                    // ByteBufferUtil.rewind is applied to the buffer after every parser, including
                    // one that throws.
                    ByteBufferUtil.rewind(buffer);
                }

                // The first non-UNKNOWN type wins, so list order decides which parser takes
                // priority when several could answer.
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    @NonNull
    public static ImageHeaderParser.ImageType c(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, byteArrayPool);
            }

            // Same mark-and-reset scheme as the orientation lookup, applied here to image type
            // detection.
            is.mark(MARK_READ_LIMIT);
            int size = parsers.size();

            for(int i = 0; i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);

                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType(is);
                } finally {
                    is.reset();
                }

                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }
}
