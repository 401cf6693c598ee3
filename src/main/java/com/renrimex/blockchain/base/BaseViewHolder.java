/*
 * Base holder that BaseAdapter builds through its single View constructor. BaseAdapter then calls
 * onBindView for each position and passes the holder itself as viewHolder.
 */
package com.renrimex.blockchain.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindView(Context context, RecyclerView.ViewHolder viewHolder, T data, int position);
}
