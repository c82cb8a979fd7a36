package app.cloud.task;

import java.util.List;

/** The statement CloudTaskCallback kind 0 compiles and binds: its SQL and its bind values (Room's auto-closing statement). */
public final class StatementHelper {
    private StatementHelper() {
    }

    public static final class PendingStatement {
        public String sql;
        public List<Object> bindArgs;
    }
}
