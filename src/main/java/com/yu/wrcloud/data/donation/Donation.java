package com.yu.wrcloud.data.donation;

import com.google.gson.annotations.SerializedName;

/** Gson model of one row of the donation list (donation.php?page=). */
public class Donation {
    @SerializedName("name")
    private String name;
    @SerializedName("createAt")
    private String createAt;
    @SerializedName("money")
    private String money;

    public String getName() { return name; }
    public String getCreateAt() { return createAt; }
    public String getMoney() { return money; }
}
