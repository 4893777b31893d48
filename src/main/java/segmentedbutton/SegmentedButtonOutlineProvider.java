/*
 * Builds a view's outline from one of four sources picked by kind. Kind 0 uses a group's radius
 * over the full view size, 1 a Chip's i drawable, and 2 an x_2's rounded bounds. Any other value
 * uses a y_2 path.
 */
package segmentedbutton;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.google.android.material.chip.Chip;

import e9.x_2;
import e9.y_2;

/**
 * {@link ViewOutlineProvider} shared by several views; the kind selects how the outline is built.
 */
public final class SegmentedButtonOutlineProvider extends ViewOutlineProvider {
  /**
   * Not final, so the source can be switched later; the next getOutline call reads the new value.
   */
  public int kind;
  public final Object target;

  public SegmentedButtonOutlineProvider(SegmentedButtonGroup group) {
    this(0, group);
  }

  public SegmentedButtonOutlineProvider(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void getOutline(View view, Outline outline) {
    switch (kind){
      case 1:
        final Chip mChip = (Chip)target;
        final r8.d_2 drawable = mChip.i;
        if (drawable != null) {
          drawable.getOutline(outline);
        } else {
          // With no drawable, alpha 0 makes the outline fully transparent.
          outline.setAlpha(0.0f);
        }
        break;
      case 2:
        final x_2 mOutlineProvider = (x_2)target;
        // The outline is left untouched when c is null or d is empty. Bounds are truncated to int,
        // so left 3.7 becomes 3, and g supplies the corner radius.
        if (mOutlineProvider.c != null && !mOutlineProvider.d.isEmpty()) {
          final RectF mBounds = mOutlineProvider.d;
          outline.setRoundRect(
              (int) mBounds.left,
              (int) mBounds.top,
              (int) mBounds.right,
              (int) mBounds.bottom,
              mOutlineProvider.g);
        }
        break;
      // default placed before case 0 does not affect dispatch: kind 0 still reaches case 0.
      default:
        final y_2 mShape = (y_2)target;
        // An empty path is never set.
        if (!mShape.e.isEmpty()) outline.setPath(mShape.e);
        break;
      case 0:
        final SegmentedButtonGroup mSegmentedButtonGroup = (SegmentedButtonGroup)target;
        outline.setRoundRect(
            0,
            0,
            view.getWidth(),
            view.getHeight(),
            mSegmentedButtonGroup.radius);
    }
  }
}
