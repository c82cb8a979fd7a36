/*
 * List entry with no data of its own, built only with the ITEM_STATEMENT type.
 */
package com.yu.wrcloud.data.item;

import com.yu.wrcloud.data.ListItem;

public class StatementItem extends ListItem {

    public StatementItem() {
        super(ITEM_STATEMENT);
    }
}
