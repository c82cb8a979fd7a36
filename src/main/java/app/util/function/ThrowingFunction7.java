package app.util.function;

/**
 * {@code ThrowingFunction7} is a function which accepts {@code 7} arguments
 * and returns a result.
 *
 * @param <T1> the first argument type
 * @param <T2> the second argument type
 * @param <T3> the third argument type
 * @param <T4> the fourth argument type
 * @param <T5> the fifth argument type
 * @param <T6> the sixth argument type
 * @param <T7> the seventh argument type
 * @param <R> the return value type
 */
@FunctionalInterface
public interface ThrowingFunction7<T1, T2, T3, T4, T5, T6, T7, R>
{
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
}
