package com.bradeno.ui.view.refresh;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the adapter changing under a layout pass.
 */
public class LinearLayoutManagerX extends LinearLayoutManager {

    public LinearLayoutManagerX(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the data changed during layout; the next pass lays out the new data
        }
    }
}
