package app.util.function;

/**
 * {@code ThrowingPredicate} is a predicate of one argument which may be
 * interrupted while it is evaluated.
 *
 * @param <T> the type of the predicate argument
 */
@FunctionalInterface
public interface ThrowingPredicate<T> extends io.reactivex.rxjava3.functions.Predicate<T>
{
    boolean test(T t)  throws InterruptedException;
}
