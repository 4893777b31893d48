package com.jalsafen.padvish.animationlib.loading.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Twelve dots on a circle that light up in turn, round and round, while running.
 */
public class Circle extends Drawable implements Animatable {

  private static final int DOTS = 12;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final ValueAnimator animator = ValueAnimator.ofFloat(0, DOTS);
  private float phase;
  private int alpha = 255;

  public Circle() {
    paint.setColor(0xFF6A1B9A);
    animator.setDuration(1200);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(animation -> {
      phase = (float) animation.getAnimatedValue();
      invalidateSelf();
    });
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    float radius = Math.min(bounds.width(), bounds.height()) / 2f;
    float dotRadius = radius / 6;
    for (int i = 0; i < DOTS; i++) {
      double angle = 2 * Math.PI * i / DOTS;
      // The dot the phase has just reached is full, the ones behind it fade.
      float age = ((phase - i) % DOTS + DOTS) % DOTS;
      paint.setAlpha((int) (alpha * (1 - age / DOTS)));
      canvas.drawCircle(bounds.exactCenterX() + (float) Math.sin(angle) * (radius - dotRadius),
          bounds.exactCenterY() - (float) Math.cos(angle) * (radius - dotRadius), dotRadius, paint);
    }
  }

  @Override
  public void start() {
    if (!animator.isStarted()) animator.start();
  }

  @Override
  public void stop() {
    animator.cancel();
  }

  @Override
  public boolean isRunning() {
    return animator.isRunning();
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
