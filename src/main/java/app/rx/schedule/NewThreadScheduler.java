package app.rx.schedule;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadWorker;
import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

/**
 * A {@link Scheduler scheduler} whose workers take their threads
 * from a shared "RxNewThreadScheduler" thread factory.
 */
public final class NewThreadScheduler extends Scheduler {

    /**
     * Built once in the static block and shared by all instances, so every worker uses the same
     * name prefix and priority.
     */
    public static final RxThreadFactory NEW_THREAD_FACTORY;

    public final ThreadFactory threadFactory = NEW_THREAD_FACTORY;

    static {
        // Thread priority from the system property, clamped to the valid range
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));
        // Priority examples: a property of 15 gives 10, 0 gives 1, and no property gives 5.
        NEW_THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    /**
     * Creates a NewThreadScheduler instance.
     */
    public NewThreadScheduler() {
    }

    @Override
    public Worker createWorker() {
        return new NewThreadWorker(threadFactory);
    }
}
