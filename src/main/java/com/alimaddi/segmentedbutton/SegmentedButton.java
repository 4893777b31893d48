package com.alimaddi.segmentedbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One segment of a {@link SegmentedButtonGroup}: its text, and a drawable at its end (a badge).
 */
public class SegmentedButton extends AppCompatTextView {

  public SegmentedButton(Context context) {
    this(context, null);
  }

  public SegmentedButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(android.view.Gravity.CENTER);
  }

  private int indexInGroup() {
    if (!(getParent() instanceof SegmentedButtonGroup)) return -1;
    return ((ViewGroup) getParent()).indexOfChild(this);
  }

  public boolean isFirstButton() {
    return indexInGroup() == 0;
  }

  public boolean isLastButton() {
    return getParent() instanceof ViewGroup
        && indexInGroup() == ((ViewGroup) getParent()).getChildCount() - 1;
  }

  // A null drawable clears it.
  public void setDrawable(Drawable drawable) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
  }
}
