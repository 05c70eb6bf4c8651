/*
 * Hosts a vertical RecyclerView that loads pages of data through a RefreshListDelegate and shows
 * an empty view and a single footer slot. The delegate supplies the first data, the view holders,
 * the view types and the page size. When scrolling reaches the tail, currentPage is bumped and the
 * delegate is asked for that page. New rows then come back through appendListData or
 * replaceListData, which clear the loading flag and set noMore. Those two flags gate the scroll
 * listener and decide whether the inner adapter's footer slot shows the loading view, the end view
 * or nothing.
 */
package com.bradeno.ui.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bradeno.common.R;

import java.util.ArrayList;
import java.util.List;

public class RefreshRecyclerViewNoHead<T> extends RelativeLayout {
    /**
     * The inner adapter reads this list directly, so its item count and positions always follow
     * it.
     */
    private List<T> mDatas = new ArrayList<>();
    private RefreshListDelegate refreshListDelegate = null;
    private LinearLayoutManagerX linearLayoutManager = null;
    private EmptyView emptyView = null;
    private RefreshAdapter refreshAdapter = null;
    /**
     * Set when the latest data falls short of the page size. While it is true, currentPage is not
     * incremented and onLoadMore only updates the footer.
     */
    private boolean noMore = false;
    private View loadMoreView = null;
    private View noMoreView = null;
    /**
     * Starts at 0. The scroll listener increments it before requesting a page, and replaceListData
     * uses it to work out how many items to expect.
     */
    private int currentPage = 0;
    /**
     * This and lastVisibleItem are written by the scroll listener and read again in onLoadMore to
     * tell whether the list is longer than one screen.
     */
    private int visibleItemCount;
    private int lastVisibleItem;
    /**
     * Starts true, so no page is requested until appendListData or replaceListData first clears
     * it.
     */
    private boolean loading = true;
    private int previousTotal = 0;

    public RefreshRecyclerViewNoHead(Context context) {
        super(context);
        initView(null);
    }

    public RefreshRecyclerViewNoHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public RefreshRecyclerViewNoHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Changes the number of the next requested page and the threshold in replaceListData. For
     * example, page 2 with page size 10 expects at least 30 items.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void notifyDataSetChanged() {
        if (refreshAdapter == null) {
            return;
        }
        refreshAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the layout into this view, then attaches the layout manager, scroll listener and
     * adapter before reading attributes. With null attrs the styled lookup returns the defaults:
     * fading edges off, over-scroll never, scrollbars off.
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.comm_view_common_listview_no_head, this, true);

        RecyclerView recyclerView = findViewById(R.id.mRecycleView);

        linearLayoutManager = new LinearLayoutManagerX(getContext());

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        emptyView = findViewById(R.id.emptyView);

        recyclerView.addOnScrollListener(onScrollListener);

        refreshAdapter = new RefreshAdapter();
        recyclerView.setAdapter(refreshAdapter);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.refreshRecyclerView);
        int requiresFadingEdge = a.getInt(R.styleable.refreshRecyclerView_android_requiresFadingEdge, 0);
        int overScrollMode = a.getInt(R.styleable.refreshRecyclerView_android_overScrollMode, OVER_SCROLL_NEVER);
        int scrollbars = a.getInt(R.styleable.refreshRecyclerView_android_scrollbars, 0);
        // The values are already copied into locals, so the array can be returned to the pool
        // here.
        a.recycle();

        // 设置OverScroll模式
        recyclerView.setOverScrollMode(overScrollMode);

        // Any nonzero value turns on both edges; the attribute's individual flags are not told
        // apart.
        if (requiresFadingEdge == 0) {
            recyclerView.setVerticalFadingEdgeEnabled(false);
            recyclerView.setHorizontalFadingEdgeEnabled(false);
        } else {
            recyclerView.setVerticalFadingEdgeEnabled(true);
            recyclerView.setHorizontalFadingEdgeEnabled(true);
        }

        // 设置滚动条
        if (scrollbars == 0) {
            recyclerView.setHorizontalScrollBarEnabled(false);
            recyclerView.setVerticalScrollBarEnabled(false);
        } else {
            recyclerView.setHorizontalScrollBarEnabled(true);
            recyclerView.setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * When noMore is set, this only adjusts the footer. If the last visible position exceeds the
     * visible child count, the end view is swapped in after 500 ms; otherwise the footer is
     * removed at once, so a list shorter than a screen shows no end marker. Example: 5 children
     * with last visible position 4 gives 4 > 5 false, so the footer is cleared. Otherwise it asks
     * the delegate for the page and shows the loading view.
     */
    private void onLoadMore(final int page) {
        if (noMore) {
            if (lastVisibleItem > visibleItemCount) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null argument keeps the old footer field but puts noMoreView into the
                        // slot.
                        refreshAdapter.setFooterView(null);
                        // noMore is read again because new data may have reset it during the
                        // delay; then the footer is cleared instead of showing the end view.
                        if (!noMore) {
                            refreshAdapter.replaceFooterView();
                        }
                    }
                }, 500);
            } else {
                refreshAdapter.replaceFooterView();
            }
            return;
        }

        // Pages are only requested when the delegate opts into loading more.
        if (refreshListDelegate != null && refreshListDelegate.needLoadMore()) {
            refreshListDelegate.loadDataForPage(page, refreshListDelegate.getPageSize());
        }

        // When loadMoreView is null (load-more disabled), this takes the null branch of
        // setFooterView, and noMoreView is also null then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAdapter.setFooterView(loadMoreView);
            }
        }, 500);
    }

    /**
     * Fires once the first visible position reaches total minus visible children, meaning the tail
     * is on screen. Example: 25 items, 8 children, first visible 17 gives 25-8=17 <= 17, so it
     * triggers. It also needs lastVisibleItem above the child count.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                if (lastVisibleItem > visibleItemCount) {
                    // Set before onLoadMore so later scroll events do nothing until new data
                    // clears it.
                    loading = true;
                    // With noMore set, the same page number is passed again and onLoadMore only
                    // updates the footer.
                    if (!noMore) {
                        currentPage++;
                    }
                    onLoadMore(currentPage);
                }
            }
        }
    };

    /**
     * Footer views are built only when the delegate allows loading more. The delegate's initial
     * data is appended to mDatas rather than replacing it. appendListData and replaceListData read
     * the page size from this delegate, so it has to be set before them. loading stays true here.
     */
    public void setRefreshListDelegate(final RefreshListDelegate refreshListDelegate) {
        this.refreshListDelegate = refreshListDelegate;

        if (this.refreshListDelegate != null) {
            // 加载视图
            if (this.refreshListDelegate.needLoadMore()) {
                loadMoreView = new RefreshBottomView(getContext());
                noMoreView = new RefreshNoMoreView(getContext());
            } else {
                loadMoreView = null;
                noMoreView = null;
            }

            mDatas.addAll(this.refreshListDelegate.getListData());
            refreshAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The batch size alone decides noMore. Example: page size 10 with 7 new rows sets noMore and
     * updates the footer; exactly 10 rows clears it.
     */
    public void appendListData(List<T> data) {
        int pos = mDatas.size();

        mDatas.addAll(data);
        loading = false;
        // Only the new range is announced, so the existing rows keep their positions.
        refreshAdapter.notifyItemRangeInserted(pos, mDatas.size() - pos);

        if (mDatas.size() - pos < refreshListDelegate.getPageSize()) {
            noMore = true;
            onLoadMore(currentPage);
        } else {
            noMore = false;
        }

        // The empty view follows the whole list, not the batch; an empty batch on a filled list
        // hides it.
        if (mDatas.isEmpty() && refreshListDelegate != null && refreshListDelegate.needShowEmpty()) {
            emptyView.setVisibility(VISIBLE);
            emptyView.showEmptyView(refreshListDelegate.getEmptyDrawableId(), refreshListDelegate.getEmptyMessage());
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * The inner call already derives noMore from the size. The passed flag then overrides it, and
     * only a true value triggers the footer update.
     */
    public void replaceListData(List<T> data, boolean noMore) {
        replaceListData(data);

        this.noMore = noMore;
        if (this.noMore) {
            onLoadMore(currentPage);
        }
    }

    /**
     * Everything is replaced, so the whole data set is announced changed.
     */
    public void replaceListData(List<T> data) {
        mDatas.clear();
        mDatas.addAll(data);
        loading = false;
        refreshAdapter.notifyDataSetChanged();

        // The expected total is page size times pages loaded so far. Example: page size 10 and
        // currentPage 1 means fewer than 20 items sets noMore.
        if (mDatas.size() < refreshListDelegate.getPageSize() * (currentPage + 1)) {
            noMore = true;
            onLoadMore(currentPage);
        } else {
            noMore = false;
        }

        if (mDatas.isEmpty() && refreshListDelegate != null && refreshListDelegate.needShowEmpty()) {
            emptyView.setVisibility(VISIBLE);
            emptyView.showEmptyView(refreshListDelegate.getEmptyDrawableId(), refreshListDelegate.getEmptyMessage());
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Lays out an optional header at position 0, then the data, then one trailing slot. That slot
     * holds either the loading footer or the end view.
     */
    private class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The delegate's own view types must avoid 145 to 147, or onBindViewHolder would skip
         * those rows as static slots.
         */
        public static final int TYPE_HEADER = 145;
        public static final int TYPE_FOOTER = 146;
        public static final int TYPE_NOMORE = 147;
        public static final int TYPE_NORMAL = 2;
        private View mHeaderView;
        private View mFooterView;
        private View mNoMoreView;

        public View getHeaderView() {
            return mHeaderView;
        }

        /**
         * The header shifts every data row down by one.
         */
        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            this.notifyItemInserted(0);
        }

        public View getFooterView() {
            return mFooterView;
        }

        /**
         * Null puts the end view in the slot and leaves mFooterView as it was. A real view
         * installs it and drops the end view.
         */
        public void setFooterView(View footerView) {
            if (footerView == null) {
                mNoMoreView = noMoreView;
                this.notifyDataSetChanged();
            } else {
                mFooterView = footerView;
                mNoMoreView = null;
                // The footer slot may be new, so the whole list is told, as for the end view.
                this.notifyDataSetChanged();
            }
        }

        /**
         * Clearing both removes the trailing slot, so the count falls back to the data size.
         */
        public void replaceFooterView() {
            mNoMoreView = null;
            mFooterView = null;

            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // With no extra slots, positions map straight to the delegate.
            if (mHeaderView == null && mFooterView == null && mNoMoreView == null) {
                return refreshListDelegate.getItemViewType(position);
            }
            if (position == 0 && mHeaderView != null) {
                return TYPE_HEADER;
            }
            // The last position is the trailing slot; the end view wins whenever it is set, even
            // if a footer is also stored.
            if (position == getItemCount() - 1) {
                if (mNoMoreView == null) {
                    return TYPE_FOOTER;
                }
                return TYPE_NOMORE;
            }

            // Removes the header offset. Example: with a header, position 3 becomes delegate
            // position 2.
            int n = mHeaderView != null ? 1 : 0;
            return refreshListDelegate.getItemViewType(position - n);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new StaticViewHolder(mHeaderView);
            }
            if (mFooterView != null && viewType == TYPE_FOOTER) {
                return new StaticViewHolder(mFooterView);
            }
            if (mNoMoreView != null && viewType == TYPE_NOMORE) {
                return new StaticViewHolder(mNoMoreView);
            }
            // Delegate types fall through here, and so does a static type whose view is null.
            return refreshListDelegate.createViewHolderForType(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_HEADER ||
                    getItemViewType(position) == TYPE_NOMORE ||
                    getItemViewType(position) == TYPE_FOOTER) {
                return;
            }

            if (refreshListDelegate == null) {
                return;
            }

            // The adapter position is passed as is; no header offset is applied here.
            refreshListDelegate.bindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            if (refreshListDelegate == null) {
                return 0;
            }

            if (mHeaderView == null && mFooterView == null && mNoMoreView == null) {
                return mDatas.size();
            }
            if (mHeaderView == null && (mFooterView != null || mNoMoreView != null)) {
                return mDatas.size() + 1;
            }
            if (mHeaderView != null && mFooterView == null && mNoMoreView == null) {
                return mDatas.size() + 1;
            }

            return mDatas.size() + 2;
        }

        /**
         * Wraps an already built view, so static slots need no binding.
         */
        class StaticViewHolder extends RecyclerView.ViewHolder {
            public StaticViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * The end-of-list view filled from its own layout.
     */
    private static class RefreshNoMoreView extends RelativeLayout {
        public RefreshNoMoreView(@NonNull Context context) {
            this(context, null);
        }

        public RefreshNoMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RefreshNoMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            LayoutInflater.from(context).inflate(R.layout.comm_view_refresh_bottom_end, this, true);
        }
    }

    /**
     * The loading indicator placed in the footer slot while a page is requested.
     */
    private static class RefreshBottomView extends RelativeLayout {
        public RefreshBottomView(@NonNull Context context) {
            this(context, null);
        }

        public RefreshBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RefreshBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            LayoutInflater.from(context).inflate(R.layout.comm_view_refresh_bottom, this, true);
        }
    }

    /**
     * The outer class calls back into this for data, rows and paging; the non-abstract methods
     * give defaults that subclasses may override.
     */
    public static abstract class RefreshListDelegate<T, V extends RecyclerView.ViewHolder> {
        // 基础的列表
        protected abstract List<T> getListData();

        /**
         * viewType is the value returned by getItemViewType for that position.
         */
        protected abstract V createViewHolderForType(ViewGroup parent, int viewType);

        protected abstract void bindViewHolder(V holder, final int position);

        protected abstract int getItemViewType(int position);

        // 空数据时的视图
        protected int getEmptyDrawableId() {
            return R.drawable.comm_empty_rectangle;
        }

        protected String getEmptyMessage() {
            return "暂无数据";
        }

        protected boolean needShowEmpty() {
            return true;
        }

        /**
         * Each batch size, and the total in replaceListData, is compared against this value.
         */
        protected int getPageSize() {
            return 10;
        }

        // 刷新功能，true表示当前界面支持下拉刷新
        protected boolean needRefresh() {
            return true;
        }

        // true表示当前界面支持上拉加载
        protected boolean needLoadMore() {
            return true;
        }

        // 加载指定页的数据
        protected void loadDataForPage(final int page, int count) {
        }
    }
}
