/*
 * Reusable bind-argument holder for SQLite queries. obtain takes a pooled statement with enough
 * slots or makes a new one, the caller then binds values by 1-based index, bindTo replays them
 * onto another binder, and release returns the statement to a shared pool. Each bound value is
 * stored as a type code plus an entry in the array for that type. The pool is a TreeMap keyed by
 * capacity and guarded by synchronizing on it, so obtain and release may run on different threads.
 */
package app.cloud.task;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class PooledStatement implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Holds at most one statement per capacity, because release puts by argCount and a later
     * statement of the same capacity replaces the earlier one.
     */
    public static final TreeMap<Integer, PooledStatement> POOL = new TreeMap<>();
    public final int argCount;
    public final int[] bindTypes;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;
    public int bindCount;
    public volatile String sql;

    public PooledStatement(int argCount) {
        this.argCount = argCount;
        // Slot 0 is never used because bind indices start at 1, as in SQLite; a capacity of 3
        // gives arrays of length 4.
        int size = argCount + 1;
        bindTypes = new int[size];
        longs = new long[size];
        doubles = new double[size];
        strings = new String[size];
        blobs = new byte[size][];
    }

    public static PooledStatement obtain(String sql, int bindCount) {
        TreeMap<Integer, PooledStatement> map = POOL;
        synchronized (map) {
            // ceilingEntry picks the smallest pooled capacity not below the request: with
            // capacities 2 and 8 pooled, a request for 5 takes the 8. The entry is removed, so no
            // two callers share one statement.
            Map.Entry<Integer, PooledStatement> entry = map.ceilingEntry(bindCount);
            if (entry != null) {
                map.remove(entry.getKey());
                PooledStatement value = entry.getValue();
                // bindCount, not argCount, limits what bindTo replays, so a larger reused
                // statement sends only the requested number of arguments.
                value.sql = sql;
                value.bindCount = bindCount;
                return value;
            }
        }
        // Built outside the lock, since a new statement touches no shared state.
        PooledStatement statement = new PooledStatement(bindCount);
        statement.sql = sql;
        statement.bindCount = bindCount;
        return statement;
    }

    public void release() {
        TreeMap<Integer, PooledStatement> map = POOL;
        synchronized (map) {
            map.put(argCount, this);
            // Once the pool grows past 15 entries, drop the largest ones down to 10.
            if (map.size() > 15) {
                // With 16 entries, remaining starts at 6 and the loop removes the six largest
                // capacities, which leaves 10.
                int remaining = map.size() - 10;
                Iterator<Integer> iterator = map.descendingKeySet().iterator();
                while (true) {
                    int nextRemaining = remaining - 1;
                    if (remaining <= 0) {
                        return;
                    }
                    iterator.next();
                    iterator.remove();
                    remaining = nextRemaining;
                }
            }
            return;
        }
    }

    @Override
    public void bindBlob(int index, byte[] bytes) {
        // Type codes are 1 null, 2 long, 3 double, 4 string and 5 blob; 0 means the index was
        // never bound.
        bindTypes[index] = 5;
        blobs[index] = bytes;
    }

    @Override
    public void bindString(int index, String value) {
        bindTypes[index] = 4;
        strings[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindTypes[index] = 3;
        doubles[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        bindTypes[index] = 2;
        longs[index] = value;
    }

    @Override
    public void bindNull(int index) {
        // Only the type is recorded; any value left in the typed arrays from an earlier use is
        // ignored by bindTo.
        bindTypes[index] = 1;
    }

    @Override
    public void bindTo(SupportSQLiteProgram binder) {
        // The arrays are not cleared on release, so each index from 1 to bindCount should be bound
        // again after obtain; an index still at code 0 is skipped. The binder must be a
        // StatementBinder, or the cast throws ClassCastException.
        for (int index = 1; index <= bindCount; index++) {
            int type = bindTypes[index];
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type == 5) {
                                byte[] bytes = blobs[index];
                                ((StatementBinder) binder).bindBlob(index, bytes);
                            }
                        } else {
                            String text = strings[index];
                            ((StatementBinder) binder).bindString(index, text);
                        }
                    } else {
                        double value = doubles[index];
                        ((StatementBinder) binder).bindDouble(index, value);
                    }
                } else {
                    long value = longs[index];
                    ((StatementBinder) binder).bindLong(index, value);
                }
            } else {
                ((StatementBinder) binder).bindNull(index);
            }
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void close() {
    }
}
