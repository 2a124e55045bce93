package com.galvemex.monitoring.timer.impl;

import android.os.Handler;

/**
 * Gives the monitoring layer its timers, all of them running their task on the handler's thread,
 * the thread on which MonitoringBridge talks to the devices.
 */
public class TimerFactory {
    private final Handler handler;

    public TimerFactory(Handler handler) {
        this.handler = handler;
    }

    /**
     * Runs task once, delayMs from now. A task started twice runs twice.
     */
    public void startTimer(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /**
     * Drops every pending run of task; a run already under way is not affected.
     */
    public void stopTimer(Runnable task) {
        handler.removeCallbacks(task);
    }
}
