package com.jalsafen.padvish.customview.badge;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A badge showing a count.
 */
public abstract class BadgeDrawable extends Drawable {

  protected int count;

  public void setCount(int count) {
    this.count = count;
    invalidateSelf();
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
