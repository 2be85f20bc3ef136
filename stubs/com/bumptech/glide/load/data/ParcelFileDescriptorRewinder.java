// Stub: shrunk Glide ParcelFileDescriptorRewinder.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

public final class ParcelFileDescriptorRewinder {
    private final ParcelFileDescriptor pfd;

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor pfd) {
        this.pfd = pfd;
    }

    // rewind to 0 and return the descriptor
    public ParcelFileDescriptor d() throws IOException {
        new FileInputStream(pfd.getFileDescriptor()).getChannel().position(0);
        return pfd;
    }
}
