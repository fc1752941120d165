/*
 * On each run, posts ToggleRunnable(0) to the given handler at once and ToggleRunnable(1) after
 * 10000 ms, so Status_Connect is set and then cleared about ten seconds later.
 */
package app.ui;

import android.os.Handler;

public final class ToggleScheduler implements Runnable
{
    public final Handler handler;

    public ToggleScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        ToggleRunnable starter = new ToggleRunnable(0);
        Handler target = this.handler;
        target.post(starter);
        ToggleRunnable finisher = new ToggleRunnable(1);
        target.postDelayed(finisher, 10000);
    }
}
