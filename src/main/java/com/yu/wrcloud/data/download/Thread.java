/*
 * Mutable record of one download thread: its own id, a user id, a folder id, a byte position, a
 * total length, an index and a URL. It has plain accessors and a toString that renders most of the
 * fields.
 */
package com.yu.wrcloud.data.download;

import app.glide.LogSubscriber;

import util.StringBuilders;

public class Thread {

    private long id;

    private long folderId = 0;

    private long current = 0;

    private long uid;

    /**
     * Starts at -1 rather than 0, so an unset length can be told apart from a zero length.
     */
    private long length = -1;

    private long index;

    private String url;

    public long getCurrent() {
        return current;
    }

    public long getFolderId() {
        return folderId;
    }

    public long getId() {
        return id;
    }

    public long getIndex() {
        return index;
    }

    public long getLength() {
        return length;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Builds the text field by field, with each label taken from LogSubscriber.decodeText; the
        // values follow in the order id, uid, current, length, url, index, and folderId is left
        // out.
        StringBuilder sb = new StringBuilder();
        sb.append(LogSubscriber.decodeText(""));
        sb.append(id);
        sb.append(LogSubscriber.decodeText(""));
        sb.append(uid);
        sb.append(LogSubscriber.decodeText(""));
        sb.append(current);
        sb.append(LogSubscriber.decodeText(""));
        sb.append(length);
        sb.append(LogSubscriber.decodeText(""));
        // The url goes through StringBuilders.appendField with a single-quote character, while
        // index is appended directly before the closing brace.
        StringBuilders.appendField(sb, url, '\'', "");
        return sb.append(index).append('}').toString();
    }
}
