package com.callelia.xia.baseAdapter;

import android.view.View;

/**
 * Callback for a row tap; the row's data arrives as an int.
 */
public interface OnItemClickListener {
    /**
     * item item 点击事件
     * @param data item的数据
     * @param view 整个条目
     * @param position 条目的位置
     */
   void onItemClick(int data, View view,int position);
}
