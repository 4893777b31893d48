package com.jalsafen.padvish.animationlib.decoviewlib.events;

/**
 * Moves the ring at an index of a DecoView to a position, over a duration, after a delay.
 */
public class DecoEvent {

  public final float endPosition;
  public final int index;
  public final long duration, delay;

  private DecoEvent(Builder builder) {
    endPosition = builder.endPosition;
    index = builder.index;
    duration = builder.duration;
    delay = builder.delay;
  }

  public static class Builder {
    private final float endPosition;
    private int index;
    private long duration = 1000, delay;

    public Builder(float endPosition) {
      this.endPosition = endPosition;
    }

    public Builder setIndex(int index) {
      this.index = index;
      return this;
    }

    public Builder setDuration(long duration) {
      this.duration = duration;
      return this;
    }

    public Builder setDelay(long delay) {
      this.delay = delay;
      return this;
    }

    public DecoEvent build() {
      return new DecoEvent(this);
    }
  }
}
