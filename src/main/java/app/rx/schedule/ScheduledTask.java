package app.rx.schedule;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Task that runs the wrapped runnable; on failure it disposes itself,
 * reports the error and rethrows it.
 */
public final class ScheduledTask extends AbstractDirectTask implements Runnable {

    private static final long serialVersionUID = 1811839108042568751L;

    public ScheduledTask(Runnable actual, boolean tracked) {
        super(actual, tracked);
    }

    @Override
    public void run() {
        // runner is cleared on both paths, so the task never keeps a thread after run ends.
        runner = Thread.currentThread();
        try {
            runnable.run();
            runner = null;
        } catch (Throwable e) {
            // Disposes first, then reports, then rethrows, so the caller also sees the failure.
            dispose();
            runner = null;
            RxJavaPlugins.onError(e);
            throw e;
        }
    }
}
