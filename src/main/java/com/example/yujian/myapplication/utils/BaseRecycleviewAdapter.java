/*
 * Inflates one layout per item and hands each bind to convert with the position and the whole
 * list, so subclasses only fill views. The item count follows the size of the list given at
 * construction.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器，子类在 convert 中填充每一项
 */
public abstract class BaseRecycleviewAdapter<T> extends RecyclerView.Adapter<BaseRecycleviewAdapter.BaseViewHolder> {

    private Context mContext;
    private List<T> mList;
    private int mLayoutId;

    public BaseRecycleviewAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        // The list is kept by reference, so after changing it callers must notify the adapter for
        // the shown rows and count to update.
        mList = list;
        mLayoutId = layoutId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, mList);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected abstract void convert(BaseViewHolder viewHolder, int position, List<T> list);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on every call, with no caching.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }
    }
}
