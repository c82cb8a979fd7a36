/*
 * Holds one remote file or folder entry together with its local transfer state: selection,
 * progress, byte counts and state text. The SerializedName annotations let Gson map the JSON keys
 * fol_id, id, icon, downs and folder_des onto differently named fields. The class is Parcelable,
 * so writeToParcel and the Parcel constructor must handle the same fields in the same order;
 * drawable is not parceled and comes back null. hashCode depends only on folderId and fileId, and
 * clone copies fields one by one, so the copies share their references.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import com.google.gson.annotations.SerializedName;

import util.StringBuilders;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 描述：每一个文件或文件夹
 */

public class LanzouFile implements Parcelable, Cloneable {


    /*uid*/
    private Long uid;
    /*文件夹或文件名称*/
    private String name ="";
    /*全名称*/
    private String  name_all ="" ;
    /*disk 目录（文件夹）id  */
    @SerializedName("fol_id")
    private Long folderId = -1L;
    /*下载地址id或文件id*/
    @SerializedName("id")
    private Long fileId = -1L;
    /*父id*/
    private Long parentId = -1L;
    /*下载地址Fid*/
    private String fid = "";
    /*文件类型,扩展名*/
    @SerializedName("icon")
    private String extension ="";
    /*图标类型*/
    private int file_icon = 0;

    /*日期年月日*/
    private String time = "";
    /*文件大小*/
    private String size = "";
    /*下载次数*/
    @SerializedName("downs")
    private int download_count = 0;
    /*文件夹/文件描述*/
    @SerializedName("folder_des")
    private String describe = "";

    /*是否选中，0没选择，1选择*/
    private int select = 0;  //0没选择，1选择

    /*进度 */
    private int progress = 0;
    /*文件当前长度*/
    private long current = 0L;
    /*文件全长*/
    private long length = -1L;
    /*状态*/
    private String state = "";
    /*是否上传*/
    private Boolean isTransmission = false;
    /*Drawable*/
    private Drawable drawable;

    /**
     * Unlike the other strings, it is written without replacing null by an empty string, so a null
     * imgUrl comes back as null after a parcel round trip.
     */
    private String imgUrl;
    /**
     * writeToParcel stores null as an empty string, so after a round trip arg reads back as empty,
     * never null.
     */
    private String arg;
    /*End 每一个文件类属性*/

    /*start 构造函数*/
    public LanzouFile() {
    }
    /*end*/



    /*构建Parcelable的Creator 接口类  读进来，组成对象*/
    public static final Creator<LanzouFile> CREATOR = new Creator<LanzouFile>() {
        @Override
        public LanzouFile createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the values in the order
            // writeToParcel wrote them.
            return new LanzouFile(in);
        }

        @Override
        public LanzouFile[] newArray(int size) {
            // The new array holds only nulls; Android fills it when it unparcels lists.
            return new LanzouFile[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /*分解orz(Object) 写出去*/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null uid is written as 0, so the rebuilt object has uid 0 instead of null.
        dest.writeLong(uid == null ? 0 : uid);
        dest.writeString(name == null ? "" : name);
        dest.writeString(name_all == null ? "" : name_all);
        // The three ids are unboxed, so setting any of them to null makes this line throw
        // NullPointerException.
        dest.writeLong(folderId);
        dest.writeLong(fileId);
        dest.writeLong(parentId);
        dest.writeString(fid == null ? "" : fid);
        dest.writeString(extension == null ? "" : extension);
        dest.writeInt(file_icon);
        dest.writeString(time == null ? "" : time);
        dest.writeString(size == null ? "" : size);
        dest.writeInt(download_count);
        dest.writeString(describe == null ? "" : describe);
        dest.writeInt(select);
        dest.writeInt(progress);
        dest.writeLong(current);
        dest.writeLong(length);
        dest.writeString(state == null ? "" : state);
        // The Boolean is stored as 1 or 0; a null value throws NullPointerException on unboxing.
        dest.writeInt(isTransmission ? 1 : 0);
        dest.writeString(imgUrl);
        dest.writeString(arg == null ? "" : arg);
    }

    @Override
    public LanzouFile clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the same Drawable, so a change made through one object's
        // drawable shows in the other.
        return (LanzouFile) super.clone();
    }

    /*构造函数方法 in(Parcel) 读进来，组成对象*/
    public LanzouFile(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        name_all = in.readString();
        folderId = in.readLong();
        fileId = in.readLong();
        parentId = in.readLong();
        fid = in.readString();
        extension = in.readString();
        file_icon = in.readInt();
        time = in.readString();
        size = in.readString();
        download_count = in.readInt();
        describe = in.readString();
        select = in.readInt();
        progress = in.readInt();
        current = in.readLong();
        length = in.readLong();
        state = in.readString();
        // Any stored int other than 1 becomes false.
        isTransmission = in.readInt() == 1;
        imgUrl = in.readString();
        arg = in.readString();
    }


    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getNameAll/setNameAll and getName_all/setName_all read and write the same name_all field.
     */
    public String getNameAll() {
        return name_all;
    }

    public void setNameAll(String name_all) {
        this.name_all = name_all;
    }

    public String getName_all() {
        return name_all;
    }

    public void setName_all(String name_all) {
        this.name_all = name_all;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    /**
     * These methods and getDownload_count/setDownload_count read and write the same download_count
     * field.
     */
    public void setDownloadCount(int download_count) {
        this.download_count = download_count;
    }

    public int getDownloadCount() {
        return download_count;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }


    /**
     * These methods and getFile_icon/setFile_icon read and write the same file_icon field.
     */
    public int getFileIcon() {
        return file_icon;
    }

    public void setFileIcon(int file_icon) {
        this.file_icon = file_icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public int getFile_icon() {
        return file_icon;
    }

    public void setFile_icon(int file_icon) {
        this.file_icon = file_icon;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the boxed value, which is null after setTransmission(null).
     */
    public Boolean isTransmission() {
        return isTransmission;
    }

    public void setTransmission(Boolean transmission) {
        isTransmission = transmission;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getArg() {
        return arg;
    }

    public void setArg(String arg) {
        this.arg = arg;
    }

    @Override
    public int hashCode() {
        // Two entries with equal folderId and fileId hash the same even if every other field
        // differs. Changing either id while the object is a key in a hash-based collection makes
        // it unreachable there.
        return Objects.hash(getFolderId(), getFileId());
    }


    @Override
    public String toString() {
        // Lists the fields in declaration order and includes drawable, which writeToParcel leaves
        // out.
        StringBuilder builder = new StringBuilder();
        builder.append(LogSubscriber.decodeText(""));
        builder.append(uid);
        builder.append(LogSubscriber.decodeText(""));
        StringBuilders.appendField(builder, name, '\'', "");
        StringBuilders.appendField(builder, name_all, '\'', "");
        builder.append(folderId);
        builder.append(LogSubscriber.decodeText(""));
        builder.append(fileId);
        builder.append(LogSubscriber.decodeText(""));
        builder.append(parentId);
        builder.append(LogSubscriber.decodeText(""));
        StringBuilders.appendField(builder, fid, '\'', "");
        StringBuilders.appendField(builder, extension, '\'', "");
        builder.append(file_icon);
        builder.append(LogSubscriber.decodeText(""));
        StringBuilders.appendField(builder, time, '\'', "");
        StringBuilders.appendField(builder, size, '\'', "");
        builder.append(download_count);
        builder.append(LogSubscriber.decodeText(""));
        StringBuilders.appendField(builder, describe, '\'', "");
        builder.append(select);
        builder.append(LogSubscriber.decodeText(""));
        builder.append(progress);
        builder.append(LogSubscriber.decodeText(""));
        builder.append(current);
        builder.append(LogSubscriber.decodeText(""));
        builder.append(length);
        builder.append(LogSubscriber.decodeText(""));
        StringBuilders.appendField(builder, state, '\'', "");
        builder.append(isTransmission);
        builder.append(LogSubscriber.decodeText(""));
        builder.append(drawable);
        builder.append(LogSubscriber.decodeText(""));
        StringBuilders.appendField(builder, imgUrl, '\'', "");
        // arg is appended as is, so a null arg prints as the text null before the closing quote
        // and brace.
        return builder.append(arg).append('\'').append('}').toString();
    }


}
