package com.jalsafen.padvish.animationlib.heartbeat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that beats: it grows and shrinks back once a beat, at the set beats per minute.
 */
public class HeartBeatView extends AppCompatImageView {

  private static final float BEAT_SCALE = 1.2f;

  private long duration = 1000;
  private ValueAnimator beat;

  public HeartBeatView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDurationBasedOnBPM(int bpm) {
    if (bpm > 0) duration = 60000 / bpm;
  }

  public void toggle() {
    if (beat != null) {
      stop();
    } else {
      beat = ValueAnimator.ofFloat(1, BEAT_SCALE, 1);
      beat.setDuration(duration);
      beat.setRepeatCount(ValueAnimator.INFINITE);
      beat.addUpdateListener(animation -> {
        setScaleX((float) animation.getAnimatedValue());
        setScaleY((float) animation.getAnimatedValue());
      });
      beat.start();
    }
  }

  public void stop() {
    if (beat != null) beat.cancel();
    beat = null;
    setScaleX(1);
    setScaleY(1);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (beat != null && !beat.isStarted()) beat.start();
  }

  @Override
  protected void onDetachedFromWindow() {
    if (beat != null) beat.cancel();
    super.onDetachedFromWindow();
  }
}
