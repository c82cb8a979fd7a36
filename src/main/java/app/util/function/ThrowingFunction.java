package app.util.function;

/**
 * {@code ThrowingFunction} is a function which accepts one argument and may
 * throw any {@link Throwable}.
 *
 * @param <T1> the first argument type
 * @param <R> the return value type
 */
@FunctionalInterface
public interface ThrowingFunction<T1, R> extends io.reactivex.rxjava3.functions.Function<T1, R>
{
    R apply(T1 t1) throws Throwable;
}
