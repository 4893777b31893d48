package segmentedbutton;

import android.content.Context;
import android.view.View;

import com.alimaddi.segmentedbutton.SegmentedButton;

// View with the segmented button's width minus an offset and the button's height.
public final class SegmentedButtonSpacerView extends View {

  public SegmentedButton segmentedButton = null;
  public int offset = 0;

  public SegmentedButtonSpacerView(Context context) {
    super(context);
  }

  @Override
  public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int width;
    int height;
    // The button must already be measured. Otherwise its measured size reads as 0.
    if (segmentedButton != null) {
      int newOffset;
      if (segmentedButton.isFirstButton() && segmentedButton.isLastButton()) {
        // Only segment in the group. Offset shouldn't apply.
        newOffset = 0;
      } else if (segmentedButton.isFirstButton() || segmentedButton.isLastButton()) {
        // It's at start or end. Only apply half the offset.
        newOffset = offset / 2;
      } else {
        // Example: offset 20 gives 10 for an end segment, 20 for a middle one and 0 for a lone
        // one.
        newOffset = offset;
      }

      // The result can be negative if the offset exceeds the button's width, before resolveSize
      // applies the spec.
      width = View.resolveSize(segmentedButton.getMeasuredWidth() - newOffset, widthMeasureSpec);
      height = View.resolveSize(segmentedButton.getMeasuredHeight(), heightMeasureSpec);
    } else {
      // With no button, this sizes like MinSizeView.
      width = View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
      height = View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    }

    setMeasuredDimension(width, height);
  }
}
