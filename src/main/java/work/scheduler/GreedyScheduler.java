/*
 * Starts work specs in one of three ways. Specs whose computed start time is still ahead are
 * posted to the delayed tracker's handler. Constrained specs get a tracking job in jobs, and the
 * rest start at once through the launcher. Each start records a token in startedTracker and arms a
 * timeout in timeoutTracker. b starts or stops work as constraint states arrive, a cancels by id,
 * and d clears tracking after work ends; backoffTimes and jobs are guarded by lock.
 */
package work.scheduler;

import android.content.Context;
import android.text.TextUtils;

import d3.i_2;

import e5.c0_2;

import f5.e0_2;
import f5.q_2;
import f5.s_2;
import f5.w_2;

import work.scheduler.b_2;

import j5.e_2;
import j5.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import l5.l_2;

import n5.j_2;
import n5.p_2;

import o5.m_2;

import pc.a1_2;
import pc.b0_2;

/**
 * Scheduler that posts delayed work, tracks the constraints of constrained work and starts
 * other enqueued work right away.
 */
public final class GreedyScheduler implements s_2, e_2, f5.d_2 {

  static {
    e5.s_2.b("GreedyScheduler");
  }

  public final Context context;
  public final e5.a_2 configuration;
  public final TimeoutTracker timeoutTracker;
  public final DelayedWorkTracker delayedWorkTracker;
  public final e0_2 launcher;
  /**
   * Keyed by j_2 id; each b_2 is built from the spec's run attempt count and the current time, and
   * it is dropped in d unless rescheduling is needed.
   */
  public final HashMap backoffTimes = new HashMap();
  public final h_2 constraintsTracker;
  /**
   * Holds at most one job per id, added in c; d removes the job and calls f(null) on it.
   */
  public final HashMap jobs = new HashMap<>();
  public final n5.e_2 startedTracker = new n5.e_2(3, null);

  // Internal State
  public Boolean enabled;
  public final f5.q_2 processor;
  public final q5.a_2 taskExecutor;
  /**
   * Ensures processor.a(this) runs only once.
   */
  public boolean registered;
  public final Object lock = new Object();

  public GreedyScheduler(
      Context context,
      e5.a_2 configuration,
      l_2 trackers,
      f5.q_2 processor,
      e0_2 launcher,
      q5.a_2 taskExecutor) {
    this.context = context;
    f5.c_2 runnableScheduler = configuration.f;
    this.delayedWorkTracker = new DelayedWorkTracker(this, runnableScheduler, configuration.c);
    this.timeoutTracker = new TimeoutTracker(runnableScheduler, launcher);
    this.taskExecutor = taskExecutor;
    this.constraintsTracker = new h_2(trackers);
    this.configuration = configuration;
    this.processor = processor;
    this.launcher = launcher;
  }

  @Override
  public final void a(String workSpecId) {
    if (enabled == null) {
      enabled = m_2.a(context, configuration);
    }

    if (!enabled) {
      e5.s_2.a().getClass();
      return;
    }

    if (!registered) {
      processor.a(this);
      registered = true;
    }

    e5.s_2.a().getClass();

    // Removes and unposts any pending delayed runnable for the id, so that delayed work cannot
    // start after cancellation.
    DelayedWorkTracker tracker = delayedWorkTracker;
    if (tracker != null) {
      Runnable runnable = (Runnable) tracker.pendingRunnables.remove(workSpecId);
      if (runnable != null) {
        tracker.handler.a.removeCallbacks(runnable);
      }
    }

    // Every token g returns for the id has its timeout cancelled and is stopped with reason -512.
    for (w_2 workSpecId1 : (List<w_2>) startedTracker.g(workSpecId)) {
      timeoutTracker.cancel(workSpecId1);
      e0_2 launcher = this.launcher;
      launcher.getClass();
      launcher.a(workSpecId1, -512);
    }
  }

  @Override
  public final void b(p_2 workSpec, j5.c_2 state) {
    j_2 id = b0_2.L(workSpec);
    // Only j5.a_2 means the constraints are met; any other state is cast to j5.b_2 to get its stop
    // reason.
    boolean met = state instanceof j5.a_2;
    e0_2 launcher = this.launcher;
    TimeoutTracker timeoutTracker = this.timeoutTracker;
    n5.e_2 startedTracker = this.startedTracker;
    if (met) {
      // An id that has already started is ignored, so repeated met states never start work twice.
      if (startedTracker.c(id)) {
        return;
      }
      e5.s_2.a().getClass();

      w_2 token = startedTracker.h(id);
      timeoutTracker.schedule(token);
      k3.a_2 command = new k3.a_2(launcher.a, token, null);
      launcher.b.a(command);
    } else {
      e5.s_2.a().getClass();

      w_2 token = startedTracker.f(id);
      // f gives null when nothing was started for the id; then no stop is sent.
      if (token != null) {
        timeoutTracker.cancel(token);
        int stopReason = ((j5.b_2) state).a_3;
        launcher.getClass();
        launcher.a(token, stopReason);
      }
    }
  }

  @Override
  public final void c(p_2... workSpecs) {
    if (enabled == null) {
      enabled = m_2.a(context, configuration);
    }

    if (!enabled) {
      e5.s_2.a().getClass();
      return;
    }

    if (!registered) {
      processor.a(this);
      registered = true;
    }

    HashSet constrainedWorkSpecs = new HashSet();
    HashSet constrainedWorkSpecIds = new HashSet();
    for (p_2 workSpec : workSpecs) {
      j_2 id = b0_2.L(workSpec);
      // Specs already started are skipped entirely.
      if (startedTracker.c(id)) {
        continue;
      }

      long triggerAt;
      long currentMillis;
      synchronized (lock) {
        // Read or create the attempt data and compute the trigger time while holding the lock.
        j_2 id1 = b0_2.L(workSpec);
        b_2 backoffTime = (b_2) backoffTimes.get(id1);
        if (backoffTime == null) {
          int runAttemptCount = workSpec.k;
          configuration.c.getClass();
          backoffTime =
              new b_2(runAttemptCount, System.currentTimeMillis());
          backoffTimes.put(id1, backoffTime);
        }
        // With k - a = 7, triggerAt is b plus (7 - 5) * 30000 = 60000 ms; when k - a is 5 or less,
        // triggerAt is just b.
        triggerAt =
            backoffTime.b + (Math.max((workSpec.k - backoffTime.a - 5), 0) * 30000L);
      }

      // Work starts no earlier than the later of workSpec.a() and triggerAt.
      long now =Math.max(workSpec.a(), triggerAt);
      configuration.c.getClass();
      currentMillis = System.currentTimeMillis();

      c0_2 state = workSpec.b;
      // Specs in any state other than ENQUEUED are skipped.
      if (state == c0_2.ENQUEUED) {
        if (currentMillis < now) {
          // Future work
          DelayedWorkTracker tracker = delayedWorkTracker;
          if (tracker != null) {
            HashMap runnables = tracker.pendingRunnables;
            // Any older runnable for the same id is unposted first, so one is pending per id.
            Runnable runnable = (Runnable) runnables.remove(workSpec.a_3);
            f5.c_2 handler = tracker.handler;
            if (runnable != null) {
              handler.a.removeCallbacks(runnable);
            }

            i_2 workRunnable =
                new i_2(tracker, workSpec, 7);
            runnables.put(workSpec.a_3, workRunnable);
            tracker.clock.getClass();
            currentMillis = System.currentTimeMillis();
            // The delay uses a fresh clock read; now 10000 ms ahead of that read posts with a
            // 10000 ms delay.
            long delay = now - currentMillis;
            handler.a.postDelayed(workRunnable, delay);
          }
        } else if (workSpec.b()) {
          // Specs whose j.c is true or whose j.a() is true are only logged, never tracked.
          if (workSpec.j.c) {
            e5.s_2.a().getClass();
          } else if (workSpec.j.a()) {
            e5.s_2.a().getClass();
          } else {
            constrainedWorkSpecs.add(workSpec);
            constrainedWorkSpecIds.add(workSpec.a_3);
          }
        } else {
          // For ready, unconstrained work, this takes a new token, arms its timeout and hands a
          // k3.a_2 command to launcher.b.
          boolean started = startedTracker.c(b0_2.L(workSpec));
          if (!started) {
            e5.s_2.a().getClass();
            n5.e_2 startedTracker = this.startedTracker;
            startedTracker.getClass();
            w_2 workSpecId1 = startedTracker.h(b0_2.L(workSpec));
            timeoutTracker.schedule(workSpecId1);
            e0_2 launcher = this.launcher;
            q_2 processor = launcher.a;
            k3.a_2 command = new k3.a_2(processor, workSpecId1, null);
            launcher.b.a(command);
          }
        }
      }
    }
    synchronized (lock) {
      if (!constrainedWorkSpecs.isEmpty()) {
        TextUtils.join(",", constrainedWorkSpecIds);
        e5.s_2.a().getClass();
        // Update Constraints to start tracking for the affected work.
        for (p_2 spec : (HashSet<p_2>) constrainedWorkSpecs) {
          j_2 id = b0_2.L(spec);
          // An id that already has a job keeps it unchanged.
          if (!jobs.containsKey(id)) {
            pc.p_2 disposable =
                j5.j_2.a(constraintsTracker, spec, ((q5.b_2) taskExecutor).b, this);
            jobs.put(id, disposable);
          }
        }
      }
    }
  }

  @Override
  public final boolean e() {
    // Returns false unconditionally.
    return false;
  }

  @Override
  public final void d(j_2 workSpecId, boolean needsReconschedule) {
    // Called when work has finished; drops all tracking kept for the id.
    w_2 token = startedTracker.f(workSpecId);
    if (token != null) {
      timeoutTracker.cancel(token);
    }

    a1_2 job;
    synchronized (lock) {
      // The job leaves the map under lock, but f(null) runs outside it.
      job = (a1_2) jobs.remove(workSpecId);
    }
    if (job != null) {
      e5.s_2 logger = e5.s_2.a();
      Objects.toString(workSpecId);
      logger.getClass();
      job.f(null);
    }

    // When needsReconschedule is true the b_2 entry stays, so the next c computes triggerAt from
    // the same one.
    if (!needsReconschedule) {
      synchronized (lock) {
        backoffTimes.remove(workSpecId);
      }
    }
  }
}
