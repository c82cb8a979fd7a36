package app.util.precondition;

import app.util.function.TypedMarker;

public final class Preconditions {

  /**
   * Checks that the provided value is {@code > 0}, if it is not an {@link IllegalArgumentException} is
   * thrown whose message starts with {@code message}.
   *
   * @param value The value to check.
   * @param message The message to use for the exception.
   * @return The provided value.
   */
  public static int checkPositive(int value, String message) {
    if (value <= 0) {
      throw new IllegalArgumentException(message + " > 0 required but it was " + value);
    }
    return value;
  }

  /**
   * Checks that the provided value is {@code > 0}, if it is not an {@link IllegalArgumentException} is
   * thrown whose message starts with {@code message}.
   *
   * @param value The value to check.
   * @param message The message to use for the exception.
   * @return The provided value.
   */
  public static long checkPositive(long value, String message) {
    if (value <= 0) {
      throw new IllegalArgumentException(message + " > 0 required but it was " + value);
    }
    return value;
  }

  public static final TypedMarker<Object, Object> IDENTITY = new IdentityFunction();

  public static final class IdentityFunction implements TypedMarker<Object, Object> {
  }

}
