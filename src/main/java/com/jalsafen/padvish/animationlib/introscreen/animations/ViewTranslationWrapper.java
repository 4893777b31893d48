package com.jalsafen.padvish.animationlib.introscreen.animations;

import android.view.View;

/**
 * A view of the intro screen with the translation it makes while the first page is left.
 */
public class ViewTranslationWrapper {

  private final View view;
  private IViewTranslation enterTranslation;

  public ViewTranslationWrapper(View view) {
    this.view = view;
  }

  public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
    this.enterTranslation = enterTranslation;
    return this;
  }

  public void enterTranslate(float percentage) {
    if (enterTranslation != null) enterTranslation.translate(view, percentage);
  }
}
