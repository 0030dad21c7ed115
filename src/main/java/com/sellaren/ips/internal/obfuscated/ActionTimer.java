/*
 * Runs one delayed action on a java.util.Timer and replaces any pending action when a new delay is
 * requested. Each measure call cancels the previous ScheduledTask and creates a fresh Timer, whose
 * own thread runs the action after the delay. isActive reports whether that latest task has
 * neither fired nor been cancelled. stop cancels and drops the task, so isActive then returns
 * false.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.Timer;
import java.util.TimerTask;

public final class ActionTimer implements PressureSensor {
    /**
     * Latest scheduled task; null before the first measure call and after stop.
     */
    private ScheduledTask task;

    private static final class ScheduledTask {
        private boolean active;
        private final Timer timer;
        private final long startTimeMillis;

        public ScheduledTask(double delaySeconds, Callback<Unit> action) {
            Intrinsics.checkNotNullParameter(action, "action");
            final double d = delaySeconds;
            final Callback<Unit> callback = action;
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread; the flag is cleared before the callback, so the
                    // callback already sees isActive as false.
                    ScheduledTask.this.active = false;
                    callback.invoke();
                }
            };
            this.active = true;
            // Seconds become milliseconds, truncated toward zero: 1.5 gives 1500 and 0.0004 gives
            // 0; a negative result makes Timer.schedule throw IllegalArgumentException.
            timer.schedule(timerTask, (long) (d * ((double) 1000)));
            this.timer = timer;
            // The active flag is set before scheduling so a very short delay cannot leave it
            // true after the action has run; the start time is recorded after scheduling.
            this.startTimeMillis = System.currentTimeMillis();
        }

        public final boolean isActive() {
            return this.active;
        }

        public final void cancel() {
            // Timer.cancel drops a run that has not started and ends the timer thread; purge then
            // clears cancelled tasks from its queue.
            this.timer.cancel();
            this.timer.purge();
            this.active = false;
        }
    }

    @Override
    public void measure(double delaySeconds, Callback<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Cancels any earlier task before replacing it, so only the latest timer fires.
        ScheduledTask previous = this.task;
        if (previous != null) {
            previous.cancel();
        }
        this.task = new ScheduledTask(delaySeconds, action);
    }

    @Override
    public boolean isActive() {
        ScheduledTask scheduledTask = this.task;
        // False when no task has been scheduled.
        return scheduledTask != null ? scheduledTask.isActive() : false;
    }

    @Override
    public void stop() {
        ScheduledTask scheduledTask = this.task;
        if (scheduledTask != null) {
            scheduledTask.cancel();
        }
        this.task = (ScheduledTask) null;
    }
}
