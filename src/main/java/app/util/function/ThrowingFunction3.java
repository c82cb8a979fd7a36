package app.util.function;

/**
 * {@code ThrowingFunction3} is a function which accepts {@code 3} arguments
 * and returns a result.
 *
 * @param <T1> the first argument type
 * @param <T2> the second argument type
 * @param <T3> the third argument type
 * @param <R> the return value type
 */
@FunctionalInterface
public interface ThrowingFunction3<T1, T2, T3, R>
{
    R apply(T1 t1, T2 t2, T3 t3);
}
