package app.util.function;

/**
 * {@code ThrowingConsumer} is a consumer of one argument whose action may
 * throw any {@link Throwable}.
 *
 * @param <T> the type of the consumer argument
 */
@FunctionalInterface
public interface ThrowingConsumer<T> extends io.reactivex.rxjava3.functions.Consumer<T>
{
    void accept(T    t) throws Throwable;
}
