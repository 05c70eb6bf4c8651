package com.callelia.xia.baseAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press callback; the holder is passed so the caller can change the row.
 */
public interface OnItemLongClickListener {
    /**
     * item 长点击事件
     * @param holder viewholder，在外部操作
     * @param view 整个条目
     * @param position 条目位置
     */
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View view);
}
