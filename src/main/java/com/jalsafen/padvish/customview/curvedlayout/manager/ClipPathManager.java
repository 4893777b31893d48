package com.jalsafen.padvish.customview.curvedlayout.manager;

import android.graphics.Path;

/**
 * Keeps the clip path and the border paths of a view of a given size, made by its creator.
 */
public class ClipPathManager {

  public interface ClipPathCreator {
    Path createClipPath(int width, int height);

    // The border lines in the order {top, left, right, bottom}.
    Path[] createBorderPath(int width, int height);

    boolean requiresBitmap();
  }

  private ClipPathCreator clipPathCreator;
  private Path clipPath = new Path();
  private Path[] borderPaths = new Path[0];

  public void setClipPathCreator(ClipPathCreator clipPathCreator) {
    this.clipPathCreator = clipPathCreator;
  }

  public void setupClipLayout(int width, int height) {
    if (clipPathCreator == null) return;
    Path path = clipPathCreator.createClipPath(width, height);
    clipPath = path != null ? path : new Path();
    Path[] paths = clipPathCreator.createBorderPath(width, height);
    borderPaths = paths != null ? paths : new Path[0];
  }

  public Path getClipPath() {
    return clipPath;
  }

  public Path[] getBorderPaths() {
    return borderPaths;
  }
}
