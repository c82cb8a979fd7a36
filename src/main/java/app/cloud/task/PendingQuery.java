/*
 * Bundles SQL text with its owner and its argument list; every field starts null.
 */
package app.cloud.task;

import java.util.List;

import app.sqlapi.SqlStatement;

public final class PendingQuery implements SqlStatement {
    public String sql;
    public CacheDatabase.Owner owner;
    public List<Object> args;
}
