/*
 * Each instance creates its own AtomicReference and Lock, both exposed as Object.
 */
package app.cloud.task;

import java.util.concurrent.atomic.AtomicReference;

import app.sync.Lock;

public class LockHolder {
    public final Object reference = new AtomicReference<>();
    public final Object lock = new Lock<>();
}
