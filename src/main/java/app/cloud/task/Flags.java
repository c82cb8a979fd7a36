/*
 * Holds a single mutable on/off switch that starts false.
 */
package app.cloud.task;

public final class Flags {
    public boolean enabled;
}
