/*
 * Holds the header item (type 130) of the daily cash list. The constructor looks up the background
 * image, the diamond text and the cash count text, and onBindView accepts only holders of this
 * class before casting to it.
 */
package com.renrimex.blockchain.diamond;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.model.bean.dailycash.DailyCashData;
import com.qknode.apps.R;

public class DailyCashListTopViewHolder extends BaseViewHolder<DailyCashData> {


    private ImageView backgroundView;
    private TextView diamondView;
    private TextView cashCountView;

    public DailyCashListTopViewHolder(View itemView) {
        super(itemView);
        backgroundView = itemView.findViewById(R.id.iv_bg);
        diamondView = itemView.findViewById(R.id.tv_diamond);
        cashCountView = itemView.findViewById(R.id.tv_cash_count);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder viewHolder, DailyCashData data, int position) {
        // This check lets the cast below succeed; any other holder, or null, is ignored.
        if (viewHolder == null || !(viewHolder instanceof DailyCashListTopViewHolder)) {
            return;
        }
        DailyCashListTopViewHolder holder = (DailyCashListTopViewHolder) viewHolder;

    }
}
