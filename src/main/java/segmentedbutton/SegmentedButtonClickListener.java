package segmentedbutton;

import android.view.View;

/**
 * Listener for clicks on a segmented button.
 */
public interface SegmentedButtonClickListener {

  /**
   * Called when a segmented button is clicked.
   *
   * @param view The View being clicked.
   */
  void onClick(View view);
}
