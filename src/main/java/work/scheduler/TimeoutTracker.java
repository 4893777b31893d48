/*
 * Arms a 90-minute SwitchRunnable per token on the given handler and keeps it in runnables, so
 * cancel can remove it and take it off the handler.
 */
package work.scheduler;

import app.compat.SwitchRunnable;

import app.ipc.d_2;

import f5.e0_2;
import f5.w_2;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public final class TimeoutTracker {

  public final f5.c_2 handler;
  public final e0_2 launcher;
  public final long timeoutMillis;
  /**
   * Guarded by lock. A later schedule for the same token replaces the entry, so cancel unposts
   * only the latest runnable.
   */
  public final LinkedHashMap runnables;
  public final Object lock;

  public TimeoutTracker(
      f5.c_2 runnableScheduler,
      e0_2 launcher) {
    d_2.s(runnableScheduler, "runnableScheduler");
    // 90 minutes equals 5,400,000 ms.
    long durationInMus = TimeUnit.MINUTES.toMillis(90);
    handler = runnableScheduler;
    this.launcher = launcher;
    timeoutMillis = durationInMus;
    lock = new Object();
    runnables = new LinkedHashMap();
  }

  public final void schedule(w_2 token) {
    // Create a new Runnable.

    SwitchRunnable runnable = new SwitchRunnable(10, this, token);
    synchronized (lock) {
      runnables.put(token, runnable);
    }

    f5.c_2 scheduler = handler;
    long millis = timeoutMillis;
    // Posting happens outside the lock, after the runnable is already in the map.
    scheduler.a.postDelayed(runnable, millis);
  }

  public final void cancel(w_2 token) {
    d_2.s(token, "token");

    Runnable runnable;
    synchronized (lock) {
      runnable = (Runnable) runnables.remove(token);
    }
    // An unknown token leaves the handler untouched.
    if (runnable != null) {
      handler.a.removeCallbacks(runnable);
    }
  }

}
