/*
 * Measures to its suggested minimum width and height, each passed through View.resolveSize so the
 * parent's exact or at-most constraints still win.
 */
package segmentedbutton;

import android.content.Context;
import android.view.View;

public final class MinSizeView extends View {
  public MinSizeView(Context context) {
    super(context);
  }

  @Override
  public final void onMeasure(final int widthMeasureSpec,
                                 final int heightMeasureSpec) {
    final int width = View.resolveSize(getSuggestedMinimumWidth(),
        widthMeasureSpec);
    final int height = View.resolveSize(getSuggestedMinimumHeight(),
        heightMeasureSpec);

    setMeasuredDimension(width, height);
  }
}
