package app.util.function;

/**
 * {@code ThrowingRunnable} is an action without arguments or result that may
 * throw any {@link Throwable}.
 */
@FunctionalInterface
public interface ThrowingRunnable extends io.reactivex.rxjava3.functions.Action
{
    void run() throws Throwable;
}
