/*
 * List entry with no data of its own, built only with the ITEM_LOGIN type.
 */
package com.yu.wrcloud.data.item;

import com.yu.wrcloud.data.ListItem;

public class LoginItem extends ListItem {

    public LoginItem() {
        super(ITEM_LOGIN);
    }
}
