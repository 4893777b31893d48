package com.jalsafen.padvish.animationlib.CountAnimationTextView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the counts are shown in.
 */
public class CountAnimationTextView extends AppCompatTextView {

  public CountAnimationTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
