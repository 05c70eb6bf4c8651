/*
 * GridLayoutManager built from a context and span count, adding no behaviour of its own.
 */
package com.bradeno.ui.view.refresh;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
