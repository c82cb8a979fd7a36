package app.util.function;

/**
 * {@code ThrowingBooleanSupplier} supplies a {@code boolean} result and may
 * be interrupted while computing it.
 */
@FunctionalInterface
public interface ThrowingBooleanSupplier
{
    boolean getAsBoolean() throws InterruptedException;
}
