/*
 * List entry of type ITEM_DONATION that carries a donation list; the list reference is stored as
 * given and returned as is by the getter.
 */
package com.yu.wrcloud.data.item;

import com.yu.wrcloud.data.ListItem;
import com.yu.wrcloud.data.donation.Donation;

import java.util.List;

public class DonationItem extends ListItem {

    private final List<Donation> donationList;

    public DonationItem(List<Donation> donationList) {
        super(ITEM_DONATION);
        this.donationList = donationList;
    }

    public List<Donation> getDonationList() {
        return donationList;
    }
}
