package com.jalsafen.padvish.customview.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A 270-degree arc filled in the share progress/max, with the percent in its middle and, between
 * startProgressTime and stopProgressTime, the time elapsed (mm:ss) under it. The progress stays
 * between 0 and max.
 */
public class ArcProgress extends View {

  private static final float ARC_ANGLE = 270f;

  private float progress;
  private int max = 100;
  private long progressTimeStart = -1;
  private long progressTimeElapsed;
  private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF arcBounds = new RectF();

  public ArcProgress(Context context) {
    this(context, null);
  }

  public ArcProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
    arcPaint.setStrokeWidth(4 * density);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(18 * density);
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = Math.max(0, Math.min(progress, max));
    invalidate();
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    if (max > 0) {
      this.max = max;
      setProgress(progress);
    }
  }

  public void startProgressTime() {
    progressTimeStart = SystemClock.elapsedRealtime();
    invalidate();
  }

  public void stopProgressTime() {
    if (progressTimeStart >= 0) progressTimeElapsed = SystemClock.elapsedRealtime() - progressTimeStart;
    progressTimeStart = -1;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float inset = arcPaint.getStrokeWidth() / 2;
    arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
    float start = 270 - ARC_ANGLE / 2;
    arcPaint.setColor(Color.LTGRAY);
    canvas.drawArc(arcBounds, start, ARC_ANGLE, false, arcPaint);
    arcPaint.setColor(Color.rgb(0x6A, 0x1B, 0x9A));
    canvas.drawArc(arcBounds, start, progress / max * ARC_ANGLE, false, arcPaint);
    float centerY = getHeight() / 2f;
    canvas.drawText((int) (progress / max * 100) + "%", getWidth() / 2f, centerY, textPaint);
    long elapsed = progressTimeStart >= 0
        ? SystemClock.elapsedRealtime() - progressTimeStart : progressTimeElapsed;
    if (elapsed > 0 || progressTimeStart >= 0) {
      canvas.drawText(String.format(Locale.US, "%02d:%02d", elapsed / 60000, elapsed / 1000 % 60),
          getWidth() / 2f, centerY + textPaint.getTextSize() * 1.5f, textPaint);
    }
    // While the time runs, it is drawn again each second.
    if (progressTimeStart >= 0) postInvalidateDelayed(1000);
  }
}
