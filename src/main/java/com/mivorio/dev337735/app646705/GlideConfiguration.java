package com.mivorio.dev337735.app646705;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
  // Set default options.
  @Override
  public final void a(f_2 builder) {
    // Asks for full ARGB_8888 decoding, 4 bytes per pixel, over lower-depth formats.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
