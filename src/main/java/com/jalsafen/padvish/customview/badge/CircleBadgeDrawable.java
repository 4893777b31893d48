package com.jalsafen.padvish.customview.badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A filled circle of the badge colour with the count in its middle, of the given size plus the
 * padding on each side.
 */
public class CircleBadgeDrawable extends BadgeDrawable {

  private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int width, height, paddingX, paddingY;

  public CircleBadgeDrawable(int badgeColor, int textColor, int width, int height, int paddingX,
      int paddingY, int textSize) {
    badgePaint.setColor(badgeColor);
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    textPaint.setTextAlign(Paint.Align.CENTER);
    this.width = width;
    this.height = height;
    this.paddingX = paddingX;
    this.paddingY = paddingY;
    setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
  }

  @Override
  public int getIntrinsicWidth() {
    return width + 2 * paddingX;
  }

  @Override
  public int getIntrinsicHeight() {
    return height + 2 * paddingY;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(width, height) / 2f,
        badgePaint);
    canvas.drawText(String.valueOf(count), bounds.exactCenterX(),
        bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
  }
}
