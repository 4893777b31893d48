package com.jalsafen.padvish.animationlib.introscreen.animations;

import android.view.View;

/**
 * Moves a view with the share (0 to 1) of a page change done.
 */
public interface IViewTranslation {
  void translate(View view, float percentage);
}
