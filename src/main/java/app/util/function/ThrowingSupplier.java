package app.util.function;

/**
 * {@code ThrowingSupplier} takes no arguments and returns a result. Its
 * computation may throw any {@link Throwable}.
 *
 * @param <R> the type of results supplied by this supplier
 */
@FunctionalInterface
public interface ThrowingSupplier<R> extends io.reactivex.rxjava3.functions.Supplier<R>
{
    R get() throws Throwable;
}
