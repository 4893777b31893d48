package com.alimaddi.segmentedbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import segmentedbutton.PositionAnimationListener;

/**
 * A row of {@link SegmentedButton}s with a selector that slides to the selected one. A click on a
 * button goes to the click listener first, then selects the button; the first position set and
 * every change of position after it go to the position-changed listener.
 */
public class SegmentedButtonGroup extends LinearLayout {

  public interface OnPositionChangedListener {
    void onPositionChanged(int position);
  }

  public float radius;
  public View.OnClickListener clickListener;
  private OnPositionChangedListener onPositionChangedListener;
  private int position;
  private boolean positionSet;
  private float selectorPosition;
  private ValueAnimator animator;
  private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public SegmentedButtonGroup(Context context) {
    this(context, null);
  }

  public SegmentedButtonGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setWillNotDraw(false);
    radius = 8 * getResources().getDisplayMetrics().density;
    TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
    selectorPaint.setColor(a.getColor(0, 0x40000000));
    a.recycle();
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    if (child instanceof SegmentedButton) {
      child.setOnClickListener(view -> {
        if (clickListener != null) clickListener.onClick(view);
        setPosition(indexOfChild(view), true);
      });
    }
  }

  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }

  public void setOnPositionChangedListener(OnPositionChangedListener listener) {
    onPositionChangedListener = listener;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position, boolean animate) {
    if (position < 0 || position >= getChildCount()) return;
    if (animator != null) animator.cancel();
    if (animate && isLaidOut() && position != this.position) {
      // Hidden buttons between the two positions are skipped by the selector.
      ArrayList<Integer> hidden = new ArrayList<>();
      for (int i = Math.min(position, this.position) + 1; i < Math.max(position, this.position); i++)
        if (getChildAt(i).getVisibility() == GONE) hidden.add(i);
      boolean forward = position > this.position;
      animator = ValueAnimator.ofFloat(this.position,
          forward ? position - hidden.size() : position + hidden.size());
      animator.addUpdateListener(new PositionAnimationListener(this, hidden, forward, true));
      animator.start();
    } else {
      updateSelectorPosition(position);
    }
    if (position != this.position || !positionSet) {
      positionSet = true;
      this.position = position;
      if (onPositionChangedListener != null) onPositionChangedListener.onPositionChanged(position);
    }
  }

  public void updateSelectorPosition(float selectorPosition) {
    this.selectorPosition = selectorPosition;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int first = (int) Math.floor(selectorPosition);
    if (first < 0 || first >= getChildCount()) return;
    View from = getChildAt(first);
    View to = getChildAt(Math.min(first + 1, getChildCount() - 1));
    float offset = selectorPosition - first;
    float left = from.getLeft() + (to.getLeft() - from.getLeft()) * offset;
    float right = from.getRight() + (to.getRight() - from.getRight()) * offset;
    canvas.drawRoundRect(left, 0, right, getHeight(), radius, radius, selectorPaint);
  }
}
