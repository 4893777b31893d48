package com.jalsafen.padvish.animationlib.decoviewlib.charts;

/**
 * One ring of a DecoView: its colour, its range and where it starts, its line width, whether it
 * shows before its first event and whether an empty ring still shows a point.
 */
public class SeriesItem {

  public final int color;
  public final float minValue, maxValue, initialValue, lineWidth;
  public final boolean initialVisibility, showPointWhenEmpty;

  private SeriesItem(Builder builder) {
    color = builder.color;
    minValue = builder.minValue;
    maxValue = builder.maxValue;
    initialValue = builder.initialValue;
    lineWidth = builder.lineWidth;
    initialVisibility = builder.initialVisibility;
    showPointWhenEmpty = builder.showPointWhenEmpty;
  }

  public static class Builder {
    private final int color;
    private float minValue = 0, maxValue = 100, initialValue = 0, lineWidth = 30;
    private boolean initialVisibility = true, showPointWhenEmpty = true;

    public Builder(int color) {
      this.color = color;
    }

    public Builder setRange(float minValue, float maxValue, float initialValue) {
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.initialValue = initialValue;
      return this;
    }

    public Builder setInitialVisibility(boolean initialVisibility) {
      this.initialVisibility = initialVisibility;
      return this;
    }

    public Builder setLineWidth(float lineWidth) {
      this.lineWidth = lineWidth;
      return this;
    }

    public Builder setShowPointWhenEmpty(boolean showPointWhenEmpty) {
      this.showPointWhenEmpty = showPointWhenEmpty;
      return this;
    }

    public SeriesItem build() {
      return new SeriesItem(this);
    }
  }
}
