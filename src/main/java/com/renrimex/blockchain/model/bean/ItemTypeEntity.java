/*
 * Items that BaseAdapter lists report their view type through getItemType.
 */
package com.renrimex.blockchain.model.bean;

public interface ItemTypeEntity {
    int getItemType();
}
