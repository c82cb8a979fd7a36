/*
 * Wraps another OpenHelper: the database name and write-ahead logging calls forward to the
 * delegate, and getDelegate exposes it to code that unwraps helpers. It also defines two plain
 * holder types: an SQL statement with its arguments, and a transaction with no members. The
 * delegate field must be set before any forwarding call, or that call throws NullPointerException.
 */
package app.cloud.task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import app.sqlapi.OpenHelper;
import app.sqlapi.SqlStatement;
import app.sqlapi.Transaction;

public final class DelegatingOpenHelper implements OpenHelper, OpenHelperWrapper {
    public OpenHelper delegate;
    public EmptyTransaction transaction;

    @Override
    public void close() {
        try {
            try {
                if (false) {
                    throw (IOException) null;
                }
                Objects.requireNonNull(transaction);
                throw null;
            } catch (IOException e) {
                throw e;
            }
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public OpenHelper getDelegate() {
        return delegate;
    }

    @Override
    public Transaction beginTransaction() {
        Objects.requireNonNull(transaction);
        throw null;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original throwable escapes unchanged;
        // callers write throw rethrowUnchecked(...) so the compiler treats the call site as a
        // throw.
        throw (T) thrown;
    }

    /**
     * Pairs SQL text with its bind arguments; it has fields only and no behaviour.
     */
    public static class QueryArgs implements SqlStatement {
        public String sql;
        public ArrayList<Object> bindArgs;
    }

    public static final class EmptyTransaction implements Transaction {
    }
}
