/*
 * On each animation frame, takes the animated float, moves it one unit for every listed index it
 * has reached, and passes the result to the group's updateSelectorPosition.
 */
package segmentedbutton;

import android.animation.ValueAnimator;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PositionAnimationListener implements ValueAnimator.AnimatorUpdateListener {

  public final SegmentedButtonGroup group;
  // Item positions the animated value is corrected against.
  public final List values;
  public final boolean forward;
  public final boolean wrap;

  public PositionAnimationListener(
      SegmentedButtonGroup group,
      ArrayList values,
      boolean forward,
      boolean wrap) {
    this.group = group;
    this.values = values;
    this.forward = forward;
    this.wrap = wrap;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The cast needs a Float value, so the animator must be a float animator.
    float currentValue = (float) animation.getAnimatedValue();

    // Shift the value by one for each listed position it has reached, depending on direction.
    for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
      // Entries must be Integers or the cast throws.
      int selectedItemIndex = (int) iterator.next();

      if (forward) {
        if (wrap && currentValue >= (float) selectedItemIndex) {
          currentValue += 1.0F;
        } else if (!wrap && currentValue <= (float) selectedItemIndex) {
          --currentValue;
        }
      } else if (wrap && currentValue <= (float) selectedItemIndex) {
        --currentValue;
      } else if (!wrap && currentValue >= (float) selectedItemIndex) {
        ++currentValue;
      }
    }

    group.updateSelectorPosition(currentValue);
  }
}
