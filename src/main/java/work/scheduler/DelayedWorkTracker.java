package work.scheduler;

import e5.s_2;

import java.util.HashMap;

/**
 * Holds the runnables posted for work that should run later, keyed by work spec id.
 */
public final class DelayedWorkTracker {

  public static final int DEFAULT_VALUE = 0;

  static {
    s_2.b("DelayedWorkTracker");
  }

  public final f5.s_2 scheduler;
  public final f5.c_2 handler;
  public final pd.a_2 clock;
  /**
   * Maps a work spec id to its posted runnable, so a repost or cancel can remove the old one
   * first.
   */
  public final HashMap pendingRunnables;

  public DelayedWorkTracker(f5.s_2 scheduler, f5.c_2 handler, pd.a_2 clock) {
    this.scheduler = scheduler;
    this.handler = handler;
    this.clock = clock;
    pendingRunnables = new HashMap();
  }
}
