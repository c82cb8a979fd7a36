package com.yu.wrcloud.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Gson model of the update check response (update/update.php); update is null when the app is current. */
public class UpdateResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("update")
    private Update update;

    public String getStatus() {
        return status;
    }

    public Update getUpdate() {
        return update;
    }

    /** The offered version, handed to UpdateInfoFragment as a Serializable argument. */
    public static class Update implements Serializable {
        @SerializedName("code")
        private long code;
        @SerializedName("name")
        private String name;
        @SerializedName("content")
        private String content;
        @SerializedName("size")
        private String size;
        @SerializedName("date")
        private String date;
        @SerializedName("url")
        private String url;

        public long getCode() { return code; }
        public String getName() { return name; }
        public String getContent() { return content; }
        public String getSize() { return size; }
        public String getDate() { return date; }
        public String getUrl() { return url; }
    }
}
