/*
 * List entry of type ITEM_HEADER_USER that holds two counts and two strings for a user header. The
 * counts start at zero and the strings at null, and they change only through the setters; nothing
 * here checks or derives them.
 */
package com.yu.wrcloud.data.item;

import com.yu.wrcloud.data.ListItem;

public class UserHeaderItem extends ListItem {

    private int fileCount;
    private int downloadCount;
    private String number;
    private String username;

    public UserHeaderItem() {
        super(ITEM_HEADER_USER);
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getNumber() {
        return number;
    }

    public String getUsername() {
        return username;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
