// Stub: shrunk Glide instance handed to app modules (no engine here).
package com.bumptech.glide;

public final class a {
}
