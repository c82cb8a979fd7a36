/*
 * Adapts SupportSQLiteProgram bind calls in one of two ways chosen by value. In mode 0, target is
 * a List and each bound argument is stored at its 1-based index minus one. Otherwise, target is an
 * SQLiteProgram and every call is passed straight to it.
 */
package app.cloud.task;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

import java.util.List;

// Mode 0 records bound arguments in a list; otherwise binds them to the wrapped program
public class StatementBinder implements SupportSQLiteProgram {
    /**
     * Its runtime type must match value (List for 0, SQLiteProgram otherwise), or the casts below
     * throw ClassCastException.
     */
    public Object target;
    public final int value;

    public StatementBinder(final SQLiteProgram target) {
        // This constructor always selects pass-through mode.
        this.value = 1;
        this.target = target;
    }

    @Override
    public void bindBlob(final int n, final byte[] array) {
        // Every bind method repeats this dispatch; only case 0 is handled specially.
        switch (this.value) {
            default: {
                ((SQLiteProgram)this.target).bindBlob(n, array);
                return;
            }
            case 0: {
                this.setValue(n, array);
                return;
            }
        }
    }

    @Override
    public void close() {
        switch (this.value) {
            default: {
                ((SQLiteProgram)this.target).close();
                return;
            }
            // A recording list has nothing to release, so close does nothing in this mode.
            case 0: {}
        }
    }

    @Override
    public void bindString(final int n, final String s) {
        switch (this.value) {
            default: {
                ((SQLiteProgram)this.target).bindString(n, s);
                return;
            }
            case 0: {
                this.setValue(n, s);
                return;
            }
        }
    }

    @Override
    public void bindDouble(final int n, final double n2) {
        switch (this.value) {
            default: {
                ((SQLiteProgram)this.target).bindDouble(n, n2);
                return;
            }
            case 0: {
                this.setValue(n, n2);
                return;
            }
        }
    }

    @Override
    public void bindLong(final int n, final long n2) {
        switch (this.value) {
            default: {
                ((SQLiteProgram)this.target).bindLong(n, n2);
                return;
            }
            case 0: {
                this.setValue(n, n2);
                return;
            }
        }
    }

    // Bind indices are 1-based; the list grows with nulls as needed
    public void setValue(final int n, final Object o) {
        // The index must be at least 1; with 0, n2 is -1 and set throws IndexOutOfBoundsException.
        final int n2 = n - 1;
        if (n2 >= ((List)this.target).size()) {
            // Example: with an empty list, setValue(3, x) adds nulls at indices 0, 1 and 2, then
            // sets index 2 to x, leaving the list at size 3.
            for (int size = ((List)this.target).size(); size <= n2; ++size) {
                ((List)this.target).add(null);
            }
        }
        ((List)this.target).set(n2, o);
    }

    @Override
    public void bindNull(final int n) {
        switch (this.value) {
            default: {
                ((SQLiteProgram)this.target).bindNull(n);
                return;
            }
            case 0: {
                // A recorded null looks the same as a gap that was padded but never bound.
                this.setValue(n, null);
                return;
            }
        }
    }
}
