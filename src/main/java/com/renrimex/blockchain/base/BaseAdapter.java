/*
 * RecyclerView adapter that looks up each item's getItemType value in a table of layouts and
 * ViewHolder classes. It inflates the matching layout, builds the holder by reflection and hands
 * binding to the holder's onBindView. Subclasses must call addItemType for every type their data
 * can report before the list is shown.
 */
package com.renrimex.blockchain.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.util.List;

/**
 * 多类型列表：每种类型登记一个布局和一个 ViewHolder
 */
public class BaseAdapter<T extends ItemTypeEntity, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final List<T> data;
    /**
     * Both sparse arrays are keyed by item type and are always filled together by addItemType.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends VH>> holders = new SparseArray<>();

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected void addItemType(int type, int layout, Class<? extends VH> holder) {
        layouts.put(type, layout);
        holders.put(type, holder);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a type that was never registered, SparseIntArray.get returns 0, so inflation fails
        // before the holder lookup is reached.
        View view = LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false);
        try {
            // The holder class needs a public constructor that takes a single View. If the
            // reflective call fails, it is rethrown as IllegalStateException naming the type.
            return holders.get(viewType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No holder for item type " + viewType, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        holder.onBindView(context, holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
