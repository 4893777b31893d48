/*
 * Immutable pair of a SegmentedButtonGroup and an animate flag, both fixed at construction.
 */
package segmentedbutton;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;

public final class SegmentedButtonState {

  public final SegmentedButtonGroup group;

  public final boolean animate;

  public SegmentedButtonState(
      SegmentedButtonGroup group,
      boolean animate) {
    this.group = group;
    this.animate = animate;
  }
}
