package app.util.function;

/**
 * {@code ThrowingBiConsumer} is a consumer of two arguments whose action may
 * throw any {@link Throwable}.
 *
 * @param <T1> the type of the first argument to the consumer
 * @param <T2> the type of the second argument to the consumer
 */
@FunctionalInterface
public interface ThrowingBiConsumer<T1, T2>
{
    void accept(T1 t1, T2 t2) throws Throwable;
}
