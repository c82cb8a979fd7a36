package app.util.function;

/**
 * {@code ThrowingBiFunction} is a function which accepts {@code 2} arguments
 * and may throw any {@link Throwable}.
 *
 * @param <T1> the first argument type
 * @param <T2> the second argument type
 * @param <R> the return value type
 */
@FunctionalInterface
public interface ThrowingBiFunction<T1, T2, R>
{
    R apply(T1 t1, T2 t2) throws Throwable;
}
