/*
 * Holds one local file's id, name, Uri, path, length, description, extension, list type, icon and
 * selection flag behind plain getters and setters, and lets it travel in a Parcel between screens.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.yu.wrcloud.data.file;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local file shown in the chooser lists and picked for upload. Type -1 is a list header, 0 a list row, 1 a grid cell.
 * The icon is not parcelled: the receiver reloads it.
 */
public class FileInfo implements Parcelable {
    private long id;
    private String fileName;
    private Uri uri;
    private String filePath;
    private long fileLength;
    private String fileDesc;
    private String extension;
    /**
     * The no-arg constructor leaves this at 0.
     */
    private int type;
    private Drawable fileIcon;
    /**
     * Parcelled as one byte: 1 for selected, 0 otherwise.
     */
    private boolean select;

    public FileInfo() {
    }

    public FileInfo(int type) {
        this.type = type;
    }

    /**
     * Reads mirror writeToParcel field for field. Adding, removing or reordering a field on one
     * side alone shifts every later value and corrupts it.
     */
    protected FileInfo(Parcel in) {
        id = in.readLong();
        fileName = in.readString();
        // Uri's class loader is passed so the nested Parcelable can be rebuilt.
        uri = in.readParcelable(Uri.class.getClassLoader());
        filePath = in.readString();
        fileLength = in.readLong();
        fileDesc = in.readString();
        extension = in.readString();
        type = in.readInt();
        // Any nonzero byte reads back as selected.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fileName);
        dest.writeParcelable(uri, flags);
        dest.writeString(filePath);
        dest.writeLong(fileLength);
        dest.writeString(fileDesc);
        dest.writeString(extension);
        dest.writeInt(type);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild FileInfo from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getFileLength() { return fileLength; }
    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
    public String getFileDesc() { return fileDesc; }
    public void setFileDesc(String fileDesc) { this.fileDesc = fileDesc; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Drawable getFileIcon() { return fileIcon; }
    public void setFileIcon(Drawable fileIcon) { this.fileIcon = fileIcon; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
