/*
 * Transaction carrying a mutable owner reference that stays null until assigned.
 */
package app.cloud.task;

import app.sqlapi.Transaction;

public final class ConnectionHolder implements Transaction {
    public CacheDatabase.Owner delegate;
}
