package com.jalsafen.padvish.animationlib.showcaseview.targets;

import android.graphics.Point;
import android.view.View;

/**
 * A view to point at: its centre and its size on the screen.
 */
public class ViewTarget {

  private final View view;

  public ViewTarget(View view) {
    this.view = view;
  }

  public Point getPoint() {
    int[] location = new int[2];
    view.getLocationInWindow(location);
    return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
  }

  public int getRadius() {
    return Math.max(view.getWidth(), view.getHeight()) / 2;
  }
}
