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
        AtomicBoolean local = this.flag;
        Throwable t = (Throwable) obj;
        local.set(true);
    }

    @Override
    public boolean getAsBoolean() throws InterruptedException {
        AtomicBoolean local = this.flag;
        Thread.sleep(1000L);
        return local.get();
    }
}
