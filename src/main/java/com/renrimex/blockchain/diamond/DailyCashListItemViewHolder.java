/*
 * Holds one type-131 row of the daily cash list. The constructor looks up the title, introduction,
 * reward and cash text views once per inflated row, and onBindView attaches a click handler that
 * opens AppStoreApkDetailDialog.
 */
package com.renrimex.blockchain.diamond;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.dialog.AppStoreApkDetailDialog;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.dailycash.DailyCashData;
import com.qknode.apps.R;

public class DailyCashListItemViewHolder extends BaseViewHolder<DailyCashData> {

    private TextView titleView;
    private TextView introduceView;
    private TextView rewardView;
    private TextView cashView;

    public DailyCashListItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_daily_cash_item_title);
        introduceView = itemView.findViewById(R.id.tv_daily_cash_item_introduce);
        rewardView = itemView.findViewById(R.id.tv_daily_cash_item_reward);
        cashView = itemView.findViewById(R.id.tv_daily_cash_item_cash);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder viewHolder, DailyCashData data, int position) {
        // Returns early unless the holder passed in is a row of this class; instanceof is also
        // false for null.
        if (viewHolder == null || !(viewHolder instanceof DailyCashListItemViewHolder)) {
            return;
        }
        // The listener is set on every bind and replaces the one left from the row's previous
        // position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown only from an Activity context, so with any other context the
                // tap does nothing. It receives a new AppStoreData built with its no-argument
                // constructor.
                if (context != null && context instanceof Activity) {
                    AppStoreApkDetailDialog.show((Activity)context, new AppStoreData(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }
}
