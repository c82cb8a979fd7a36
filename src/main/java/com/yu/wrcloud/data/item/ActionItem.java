/*
 * List entry with no data of its own, built only with the ITEM_ACTION type.
 */
package com.yu.wrcloud.data.item;

import com.yu.wrcloud.data.ListItem;

public class ActionItem extends ListItem {

    public ActionItem() {
        super(ITEM_ACTION);
    }
}
