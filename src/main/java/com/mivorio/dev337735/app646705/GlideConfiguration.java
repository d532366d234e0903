/*
 * A Glide module that makes decoding prefer the ARGB_8888 bitmap format and registers no extra
 * components.
 */
package com.mivorio.dev337735.app646705;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  // Set default options.
  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    // ARGB_8888 stores four bytes per pixel, with full alpha and colour depth.
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
  }
}
