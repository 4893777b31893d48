package com.jalsafen.padvish.animationlib.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalsafen.padvish.animationlib.loading.style.Circle;

/**
 * An indeterminate ProgressBar that spins a {@link Circle} unless given another drawable.
 */
public class SpinKitView extends ProgressBar {

  public SpinKitView(Context context) {
    this(context, null);
  }

  public SpinKitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setIndeterminate(true);
    setIndeterminateDrawable(new Circle());
  }
}
