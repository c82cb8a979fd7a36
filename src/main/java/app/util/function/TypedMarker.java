package app.util.function;

/**
 * {@code TypedMarker} is a marker interface with two type parameters; it
 * declares no methods.
 *
 * @param <T1> the first type parameter
 * @param <T2> the second type parameter
 */
public interface TypedMarker<T1, T2>
{
}
