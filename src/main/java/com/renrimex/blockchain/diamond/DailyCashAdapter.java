/*
 * Registers two item types with BaseAdapter. Type 130 uses the daily cash top layout with
 * DailyCashListTopViewHolder, and type 131 uses the row layout with DailyCashListItemViewHolder,
 * so each item's type must be one of these.
 */
package com.renrimex.blockchain.diamond;

import android.content.Context;

import com.renrimex.blockchain.base.BaseAdapter;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.qknode.apps.R;

import java.util.List;

public class DailyCashAdapter<T extends ItemTypeEntity> extends BaseAdapter<T, BaseViewHolder> {

    public DailyCashAdapter(Context context, List<T> data) {
        super(context, data);
        addItemType(130, R.layout.layout_item_daily_cash_top, DailyCashListTopViewHolder.class);
        addItemType(131, R.layout.layout_item_daily_cash_item, DailyCashListItemViewHolder.class);
    }
}
