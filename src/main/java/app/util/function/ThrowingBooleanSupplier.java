package app.util.function;

/**
 * {@code ThrowingBooleanSupplier} supplies a {@code boolean} result and may
 * be interrupted while computing it.
 */
@FunctionalInterface
public interface ThrowingBooleanSupplier extends io.reactivex.rxjava3.functions.BooleanSupplier
{
    boolean getAsBoolean() throws InterruptedException;
}
