/*
 * Mutable record of one download: an id, a timestamp, bytes done and total length, a progress
 * value, a name and an icon value. Fields hold only what callers set, and no method here derives
 * progress from current and length.
 */
package com.yu.wrcloud.data.download;

public class Download {

    /**
     * Boxed Long, so unlike the other numeric fields it starts as null rather than zero.
     */
    private Long id;

    private long date;

    private long current;

    private long length;

    private int progress;

    private String name;

    private int fileIcon;

    public long getCurrent() {
        return current;
    }

    public long getDate() {
        return date;
    }

    public int getFileIcon() {
        return fileIcon;
    }

    public Long getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFileIcon(int fileIcon) {
        this.fileIcon = fileIcon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
