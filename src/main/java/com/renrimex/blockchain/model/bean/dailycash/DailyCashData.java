/*
 * List item for BaseAdapter whose view type is set explicitly; it stays 0 until setItemType is
 * called.
 */
package com.renrimex.blockchain.model.bean.dailycash;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

public class DailyCashData implements ItemTypeEntity {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
