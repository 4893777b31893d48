/*
 * Finishes a position change when an animation ends, on one of two targets chosen by kind: a
 * SegmentedButtonGroup (kind 0) or a y8.h_2 (kind 1).
 */
package segmentedbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;

public final class AnimationEndListener extends AnimatorListenerAdapter {
  /**
   * Set only by the constructors; onAnimationEnd treats every value other than 1 like 0.
   */
  public final int kind;
  public final Object target;

  public final int position;
  public final boolean animate;
  public AnimationEndListener(SegmentedButtonGroup group, int position, boolean animate) {
    super();
    this.kind = 0;
    this.target = group;
    this.position = position;
    this.animate = animate;
  }

  /**
   * Argument order differs from the group constructor: animate comes before position.
   */
  public AnimationEndListener(y8.h_2 animationHandler, boolean animate, int position) {
    super();
    this.kind = 1;
    this.target = animationHandler;
    this.animate = animate;
    this.position = position;
  }

  @Override public final void onAnimationEnd(Animator animation) {
    switch (kind){
      case 1:
        y8.h_2 animationHandler = (y8.h_2)target;
        // b's translation is reset before c runs, so c starts from an untranslated b.
        animationHandler.b.setTranslationX(0);
        animationHandler.c(0, position, animate);
        break;
      default:
        SegmentedButtonGroup group = (SegmentedButtonGroup)target;
        group.setPosition(position, animate);
    }
  }
}
