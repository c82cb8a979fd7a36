package util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/** The name the DAOs give Room's {@link DBUtil#query}. */
public final class CursorQuery {
    private CursorQuery() {
    }

    public static Cursor query(RoomDatabase db, SupportSQLiteQuery query, boolean copy, CancellationSignal signal) {
        return DBUtil.query(db, query, copy, signal);
    }
}
