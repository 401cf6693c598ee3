/*
 * Shows the daily cash list in a RecyclerView whose data always starts with one header item of
 * type 130, which DailyCashAdapter binds to the top layout. initView builds that header and adds a
 * scroll listener that calls loadMore when scrolling stops on the last item after a downward
 * scroll. The refresh button and the loading view's retry both go through onRetryClicked, which
 * resets the list to the header alone and calls loadMore again.
 */
package com.renrimex.blockchain.diamond;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.dailycash.DailyCashData;
import com.renrimex.blockchain.widget.LoadingView;
import com.qknode.apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日零花钱
 */
public class DailyCashActivity extends BaseActivity implements View.OnClickListener, LoadingView.OnRetryListener {
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private DailyCashAdapter adapter;
    /**
     * 是否正在加载更多
     */
    private boolean loadingMore = false;
    private List<DailyCashData> dataList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.daily_cash_activity;
    }

    @Override
    protected int setNavigationBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected void initView() {
        // Clearing first keeps a repeated initView from adding a second header.
        dataList.clear();
        loadingView = findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
        loadingView.loadSuccess();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_refresh).setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_daily_cash_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DailyCashData topData = new DailyCashData();
        topData.setItemType(130);
        dataList.add(topData);
        adapter = new DailyCashAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the latest scroll, so an upward scroll that ends at the
            // bottom does not load.
            private boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // With 20 items, loading starts only when item 19 is fully visible, scrolling has
                // stopped and the last movement was downward.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == itemCount - 1 && scrollingDown) {
                    if (!loadingMore) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollingDown = dy > 0;
            }
        });
        loadMore();
    }

    private void loadMore() {
        // Sets loadingMore so the scroll listener and later calls skip it; in the shown code only
        // onRetryClicked clears it.
        if (!loadingMore) {
            loadingMore = true;
        }
    }

    @Override
    public void onRetryClicked() {
        // loadingMore is cleared first; otherwise the loadMore call at the end would do nothing.
        loadingMore = false;
        if (loadingView != null) {
            loadingView.showLoading();
        }
        dataList.clear();
        DailyCashData topData = new DailyCashData();
        topData.setItemType(130);
        dataList.add(topData);
        // A full refresh is used because the whole list was replaced by the single header.
        adapter.notifyDataSetChanged();
        loadMore();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_refresh) {
            onRetryClicked();
        }
    }
}
