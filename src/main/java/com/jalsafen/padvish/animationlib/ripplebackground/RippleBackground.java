package com.jalsafen.padvish.animationlib.ripplebackground;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout behind whose children rings grow from the centre and fade, once started.
 */
public class RippleBackground extends RelativeLayout {

  private static final int RIPPLES = 3;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ValueAnimator animator;
  private float phase;

  public RippleBackground(Context context) {
    this(context, null);
  }

  public RippleBackground(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(0xFF6A1B9A);
  }

  public void startRippleAnimation() {
    if (animator != null) return;
    animator = ValueAnimator.ofFloat(0, 1);
    animator.setDuration(3000);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.addUpdateListener(animation -> {
      phase = (float) animation.getAnimatedValue();
      invalidate();
    });
    animator.start();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (animator != null && !animator.isStarted()) animator.start();
  }

  @Override
  protected void onDetachedFromWindow() {
    if (animator != null) animator.cancel();
    super.onDetachedFromWindow();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (animator != null) {
      float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
      for (int i = 0; i < RIPPLES; i++) {
        float grown = (phase + (float) i / RIPPLES) % 1;
        paint.setAlpha((int) (255 * (1 - grown)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * grown, paint);
      }
    }
    super.dispatchDraw(canvas);
  }
}
