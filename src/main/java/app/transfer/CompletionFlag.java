/*
 * Shares one AtomicBoolean between a consumer and a polled condition. accept sets it to true
 * whatever value arrives, and each getAsBoolean call sleeps one second before reading it, so a
 * polling loop checks about once per second.
 */
package app.transfer;

import app.util.function.ThrowingBooleanSupplier;
import app.util.function.ThrowingConsumer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CompletionFlag implements ThrowingConsumer, ThrowingBooleanSupplier {
    public final AtomicBoolean flag;

    public CompletionFlag(AtomicBoolean flag) {
        this.flag = flag;
    }

    @Override
    public void accept(Object obj) {
        this.flag.set(true);
    }

    @Override
    public boolean getAsBoolean() throws InterruptedException {
        Thread.sleep(1000L);
        return this.flag.get();
    }
}
