package com.yu.wrcloud.data.login;

import com.google.gson.annotations.SerializedName;

/** Gson model of the login POST response. */
public class LoginFromState {
    @SerializedName("info")
    private String info;

    public String getInfo() {
        return info;
    }
}
