package com.jalsafen.padvish.animationlib.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalsafen.padvish.animationlib.decoviewlib.charts.SeriesItem;
import com.jalsafen.padvish.animationlib.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings drawn one over the other on the same circle, clockwise from the top, each filled in the
 * share of its range its position has reached; events move a ring's position.
 */
public class DecoView extends View {

  private final List<SeriesItem> series = new ArrayList<>();
  private final List<Float> positions = new ArrayList<>();
  private final List<Boolean> visible = new ArrayList<>();
  private final List<ValueAnimator> animators = new ArrayList<>();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bounds = new RectF();

  public DecoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  public void deleteAll() {
    for (ValueAnimator animator : animators) animator.cancel();
    animators.clear();
    series.clear();
    positions.clear();
    visible.clear();
    invalidate();
  }

  // Returns the index events name the ring by.
  public int addSeries(SeriesItem item) {
    series.add(item);
    positions.add(item.initialValue);
    visible.add(item.initialVisibility);
    invalidate();
    return series.size() - 1;
  }

  public void addEvent(DecoEvent event) {
    if (event.index < 0 || event.index >= series.size()) return;
    ValueAnimator animator = ValueAnimator.ofFloat(positions.get(event.index), event.endPosition);
    animator.setDuration(event.duration);
    animator.setStartDelay(event.delay);
    animator.addUpdateListener(animation -> {
      positions.set(event.index, (float) animation.getAnimatedValue());
      visible.set(event.index, true);
      invalidate();
    });
    animators.add(animator);
    animator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float widest = 0;
    for (SeriesItem item : series) widest = Math.max(widest, item.lineWidth);
    bounds.set(widest / 2, widest / 2, getWidth() - widest / 2, getHeight() - widest / 2);
    for (int i = 0; i < series.size(); i++) {
      SeriesItem item = series.get(i);
      if (!visible.get(i)) continue;
      float share = (positions.get(i) - item.minValue) / (item.maxValue - item.minValue);
      if (share <= 0 && !item.showPointWhenEmpty) continue;
      paint.setColor(item.color);
      paint.setStrokeWidth(item.lineWidth);
      canvas.drawArc(bounds, -90, Math.max(share, 0) * 360, false, paint);
    }
  }
}
