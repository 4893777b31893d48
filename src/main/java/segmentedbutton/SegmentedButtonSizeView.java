/*
 * Sizes itself from a linked SegmentedButton once one is set, and from the suggested minimums
 * otherwise; both results still pass through the parent's measure specs.
 */
package segmentedbutton;

import android.content.Context;
import android.view.View;

import com.alimaddi.segmentedbutton.SegmentedButton;

/**
 * View with the requested width and the segmented button's height minus an offset.
 */
public final class SegmentedButtonSizeView extends View {
  /**
   * Until assigned, onMeasure falls back to the suggested minimum size.
   */
  public SegmentedButton mSegmentedButton = null;
  public int mOffsetWidth = 0;
  public int mOffsetHeight = 0;

  public SegmentedButtonSizeView(Context context) {
    super(context);
  }

  @Override
  public final void onMeasure(final int widthMeasureSpec,
                                 final int heightMeasureSpec) {
    final int width;
    final int height;
    if(mSegmentedButton != null) {
      width = View.resolveSize(mOffsetWidth, widthMeasureSpec);
      // Reads the button's last measured height, so the button must be measured first for a
      // current value; height 48 with offset 8 requests 40.
      height = View.resolveSize(mSegmentedButton.getMeasuredHeight() -
          mOffsetHeight, heightMeasureSpec);
    } else {
      width = View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
      height = View.resolveSize(getSuggestedMinimumHeight(),
          heightMeasureSpec);
    }

    setMeasuredDimension(width, height);
  }
}
