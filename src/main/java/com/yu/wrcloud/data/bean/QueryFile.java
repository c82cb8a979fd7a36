/*
 * Holds the paging state for one query: an id fixed at construction, a mutable page that starts at
 * 1, a size that starts at 0, and flags for querying everything and for stopping.
 */
package com.yu.wrcloud.data.bean;

public class QueryFile {

    /**
     * Final, so each QueryFile stays tied to the id it was built with, and only paging and flags
     * change.
     */
    private final long id;
    private int page = 1;
    private int size = 0;
    private boolean queryAll = false;
    private boolean isStop = false;

    public QueryFile(long id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public boolean isStop() {
        return isStop;
    }

    public long getId() {
        return this.id;
    }

    public boolean isQueryAll() {
        return queryAll;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setQueryAll(boolean queryAll) {
        this.queryAll = queryAll;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }
}
