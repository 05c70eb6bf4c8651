/*
 * Builds a paged list from a SwipeRefreshLayout, a RecyclerView with a linear or grid layout
 * manager, and an EmptyView, all inflated from one layout. A RefreshListDelegate supplies items,
 * view holders and item types, and it is asked for a page on pull-to-refresh or when scrolling
 * nears the end. The caller hands each page back through appendListData or replaceListData, which
 * clear the loading flag, decide from the page size whether more exists, and toggle the empty
 * view. The listeners and these methods share loading, noMore and currentPage. The inner adapter
 * appends a footer row for the loading or end view.
 */
package com.bradeno.ui.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradeno.common.R;
import com.bradeno.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RefreshRecyclerView<T> extends RelativeLayout {

    /**
     * Written by the scroll listener and read by onLoadMore to tell whether the list is longer
     * than one screen.
     */
    private int lastVisibleItem;

    /**
     * This counts the RecyclerView's attached child views, not data items, as of the last scroll.
     */
    private int visibleItemCount;

    /**
     * Items counted and bound by the adapter: seeded from the delegate's getListData, then grown
     * or replaced by appendListData and replaceListData.
     */
    private List<T> mDatas = new ArrayList<T>();

    private RefreshListDelegate refreshListDelegate = null;

    private SwipeRefreshLayout swipeRefreshLayout = null;

    private LinearLayoutManagerX linearLayoutManager = null;

    private FullyGridLayoutManager gridLayoutManager = null;

    private EmptyView emptyView = null;

    private RefreshAdapter refreshAdapter = null;

    private boolean noMore = false;//是否没有更多

    private View loadMoreView = null;//加载更多

    private View noMoreView = null;//没有更多

    /**
     * Zero-based page index: refresh resets it to 0, and the scroll listener advances it only
     * while noMore is false.
     */
    private int currentPage = 0;

    /**
     * Starts true so no load-more fires until the first page arrives through appendListData or
     * replaceListData, which set it false.
     */
    private boolean loading = true;

    private int previousTotal = 0;

    //刷新监听
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Needed because doRefresh calls this listener directly rather than through a swipe,
            // so the spinner must be switched on here.
            swipeRefreshLayout.setRefreshing(true);
            if (noMore) noMore = false;
            // Resetting the page and noMore makes the next replaceListData judge "more data" from
            // page 0 again.
            currentPage = 0;
            if (refreshListDelegate != null && refreshListDelegate.needRefresh())
                refreshListDelegate.loadDataForPage(0, refreshListDelegate.getPageSize());
        }
    };

    //滚动监听
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        private int totalItemCount;

        private int firstVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The child count is the number of laid-out rows, which stands in for one screen of
            // items in the tests below.
            visibleItemCount = recyclerView.getChildCount();
            //如果是线型
            if (linearLayoutManager != null) {
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else {//否则为GRID
                // Any non-linear case uses the grid manager, which initView creates whenever type
                // is not 0.
                totalItemCount = gridLayoutManager.getItemCount();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }

            //仅在列表顶部时允许嵌套滚动
            if (firstVisibleItem == 0)
                recyclerView.setNestedScrollingEnabled(true);
            else
                recyclerView.setNestedScrollingEnabled(false);


            // Fires once near the end. With 20 items, 8 children and the first visible item at 12:
            // 20 - 8 = 12 <= 12, and last visible 19 > 8, so it loads. The second test keeps a
            // list that fits on one screen from triggering. Setting loading blocks repeats until
            // data is handed back.
            if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem && lastVisibleItem > visibleItemCount) {
                loading = true;
                // Once noMore is set the page stays put, so onLoadMore shows the end state instead
                // of requesting a new page.
                if (!noMore) currentPage ++;
                onLoadMore(currentPage);
            }
        }

    };

    public RefreshRecyclerView(Context context) {
        super(context);
        // With null attributes, obtainStyledAttributes in initView yields the defaults, which give
        // a vertical linear list.
        initView(null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * replaceListData uses this index in its "more data" threshold, so a caller that restores a
     * list should align it here.
     */
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }

    public void notifyDataSetChanged(){
        if (refreshAdapter == null) return;
        refreshAdapter.notifyDataSetChanged();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() { return  swipeRefreshLayout; }

    /**
     * Layout type 0 makes a vertical linear list, and any other value makes a grid of spanCount
     * columns with spacing. Fading edges and scrollbars are on for any nonzero attribute value.
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.comm_view_common_listview, this, true);
        RecyclerView recyclerView = findViewById(R.id.mRecycleView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.refreshRecyclerView);
        int requireFadingEdge = array.getInt(R.styleable.refreshRecyclerView_android_requiresFadingEdge, 0);
        int overScrollMode = array.getInt(R.styleable.refreshRecyclerView_android_overScrollMode, OVER_SCROLL_NEVER);
        int scrollBars = array.getInt(R.styleable.refreshRecyclerView_android_scrollbars, 0);
        int type = array.getInt(R.styleable.refreshRecyclerView_type, 0);
        int spanCount = array.getInt(R.styleable.refreshRecyclerView_spanCount, 0);
        // The value of the orientation attribute is used as the grid spacing in dp; it is
        // converted to pixels when the decoration is added.
        int itemOffset = array.getInt(R.styleable.refreshRecyclerView_orientation, 0);
        // Values are copied out first, because a TypedArray must not be read after recycle.
        array.recycle();

        //初始化布局

        if (type == 0) {
            linearLayoutManager = new LinearLayoutManagerX(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            gridLayoutManager = new FullyGridLayoutManager(getContext(), spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);

            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount , ScreenUtils.dip2px(getContext(), itemOffset), false));
        }

        //初始化空数据view
        emptyView = findViewById(R.id.emptyView);

        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setAdapter(refreshAdapter = new RefreshAdapter());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//执行该句后取消默认动画
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Pull-to-refresh stays off until setRefreshListDelegate enables it according to
        // needRefresh.
        swipeRefreshLayout.setEnabled(false);

        recyclerView.setOverScrollMode(overScrollMode);
        if (requireFadingEdge == 0) {
            recyclerView.setVerticalFadingEdgeEnabled(false);
            recyclerView.setHorizontalFadingEdgeEnabled(false);
        } else {
            recyclerView.setVerticalFadingEdgeEnabled(true);
            recyclerView.setHorizontalFadingEdgeEnabled(true);
        }

        if (scrollBars == 0) {
            recyclerView.setHorizontalScrollBarEnabled(false);
            recyclerView.setVerticalScrollBarEnabled(false);
        } else {
            recyclerView.setHorizontalScrollBarEnabled(true);
            recyclerView.setVerticalScrollBarEnabled(true);
        }
    }

    //刷新
    public void doRefresh() {
        // Posting delays the refresh until the view has been attached and laid out. It works even
        // while swiping is disabled, because it calls the listener directly.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefreshListener.onRefresh();
            }
        });
    }

    //加载更多
    private void onLoadMore(int currentPage) {
        //是否还有更多
        if (noMore) {
            // If the list is longer than one screen, the end view takes the footer slot after
            // 500 ms; if a refresh reset noMore in the meantime, the footer is cleared instead.
            if (lastVisibleItem > visibleItemCount) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passing null keeps the load-more view but sets the end view, so the
                        // footer slot now shows the end view.
                        refreshAdapter.setFooterView(null);//停止动画
                        if (!noMore) refreshAdapter.replaceFooterView();
                    }
                }, 500);
            } else refreshAdapter.replaceFooterView();//没有更多
            // No page is requested once the end has been reached.
            return;
        }
        //需要分页加载
        if (refreshListDelegate != null && refreshListDelegate.needLoadMore())
            refreshListDelegate.loadDataForPage(currentPage, refreshListDelegate.getPageSize());
        //底部提示加载更多
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAdapter.setFooterView(loadMoreView);//启动加载动画
            }
        }, 500);
    }

    /**
     * Clears both footer slots so the list shows only data rows.
     */
    public void stopFoot() { refreshAdapter.replaceFooterView(); }

    /**
     * Footer views are built only for a delegate that pages. Its getListData is added on top of
     * any items already held. A null delegate leaves the earlier views and data in place.
     */
    public void setRefreshListDelegate(RefreshListDelegate refreshDelegate) {
        this.refreshListDelegate = refreshDelegate;
        if (this.refreshListDelegate != null) {
            if (this.refreshListDelegate.needLoadMore()) {
                loadMoreView = new RefreshBottomView(getContext());
                noMoreView = new RefreshNoMoreView(getContext());
            } else {
                loadMoreView = null;
                noMoreView = null;
            }
            swipeRefreshLayout.setEnabled(this.refreshListDelegate.needRefresh());
            mDatas.addAll(this.refreshListDelegate.getListData());
            refreshAdapter.notifyDataSetChanged();
        }
    }

    //累计数据
    public void appendListData(List<T> datas) {
        // Example: 10 items held and 4 appended notify the range starting at 10 with count 4. The
        // 4 is below the default page size of 10, so noMore is set and the end state is shown.
        int lastDataCount = mDatas.size();
        mDatas.addAll(datas);
        loading = false;
        refreshAdapter.notifyItemRangeInserted(lastDataCount, mDatas.size() - lastDataCount);
        // Stops the spinner when the data came from a pull-to-refresh.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);

        //累计数据后是否有更多数据
        if (mDatas.size() - lastDataCount < refreshListDelegate.getPageSize()) {
            noMore = true;
            onLoadMore(currentPage);
        } else noMore = false;

        //检查是否显示空数据提示
        if (mDatas.size() == 0 && refreshListDelegate != null && refreshListDelegate.needShowEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmptyView(refreshListDelegate.getEmptyDrawableId(), refreshListDelegate.getEmptyMessage());
        } else emptyView.setVisibility(View.GONE);
    }

    //刷新数据
    //parameter noMore -- 是否没有更多数据（可人为设置）
    public void replaceListData(List<T> datas, boolean noMore) {
        // The one-argument call computes noMore itself; the caller's value then overrides it.
        replaceListData(datas);
        this.noMore = noMore;
        if (noMore) onLoadMore(currentPage);
    }

    //刷新数据
    public void replaceListData(List<T> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        loading = false;
        refreshAdapter.notifyDataSetChanged();
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);

        //刷新数据后是否有更多数据
        if (mDatas.size() < (refreshListDelegate.getPageSize() * (currentPage + 1))) {
            noMore = true;
            onLoadMore(currentPage);
        } else noMore = false;

        //检查是否显示空数据提示
        if (mDatas.size() == 0 && refreshListDelegate != null && refreshListDelegate.needShowEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmptyView(refreshListDelegate.getEmptyDrawableId(), refreshListDelegate.getEmptyMessage());
        } else emptyView.setVisibility(View.GONE);
    }



    //刷新抽象类
    public static abstract class RefreshListDelegate<T, V extends RecyclerView.ViewHolder> {

        /**
         * Called once, when the delegate is set, to seed the list.
         */
        protected abstract List<T> getListData();

        /**
         * The type comes from getItemViewType below.
         */
        protected abstract V createViewHolderForType(ViewGroup viewGroup, int type);

        /**
         * Receives the adapter position, which equals the data index as long as no header row is
         * present.
         */
        protected abstract void bindViewHolder(V viewHolder, int position);

        /**
         * Item types should avoid 145, 146 and 147, which the adapter reserves for its header and
         * footer rows.
         */
        protected  abstract int getItemViewType(int position);

        //需要加载更多
        protected boolean needLoadMore() { return true; }

        //条目数
        protected int getPageSize() { return 10; }

        //需要刷新
        protected boolean needRefresh() { return true;}

        //加载更多数据
        protected void loadDataForPage(int pageNumber, int pageSize) {}

        //需要空数据提示
        protected boolean needShowEmpty() { return true; }

        //空数据提示 -- 图片id
        protected int getEmptyDrawableId() { return R.drawable.comm_empty_rectangle; }

        //空数据提示 -- 提示文本
        protected String getEmptyMessage() {
            // When needShowEmpty is true, this text goes to EmptyView together with
            // getEmptyDrawableId, where -1 means the built-in icon and 0 hides it.
            return "暂无数据";
        }

        //RecyclerView滑动监听
        protected void scroll(int dx, int dy) { }
    }

    //全局刷新适配器
    private class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_HEADER = 145;//头部

        public static final int TYPE_NORMAL = 2;//身体

        public static final int TYPE_FOOTER = 146;//底部

        public static final int TYPE_NOMORE = 147;//末尾

        private View mHeaderView;

        /**
         * Holds the load-more view; it is shown in the last row only while mNoMoreView is null.
         */
        private View mFooterView;

        /**
         * When set, the last row becomes the end view, even if mFooterView is also set.
         */
        private View mNoMoreView;

        public View getHeaderView() {
            return mHeaderView;
        }

        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            // Position 0 becomes the header, so the earlier rows shift down by one.
            notifyItemInserted(0);
        }

        public View getFooterView() {
            return mFooterView;
        }

        public void setFooterView(View footerView) {
            if (footerView == null) {
                // Null means "reached the end": the end view takes over the slot while mFooterView
                // is left unchanged.
                mNoMoreView = noMoreView;
                notifyDataSetChanged();
            }
            else {
                mFooterView = footerView;
                mNoMoreView = null;
                // The footer slot may be new, so the whole list is told, as for the end view.
                notifyDataSetChanged();
            }
        }

        //替换FooterView
        public void replaceFooterView() {
            // Dropping both views shrinks the item count back to the data size.
            mFooterView = mNoMoreView = null;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // With no extra rows, adapter positions map straight onto delegate positions.
            if ((mHeaderView == null && mFooterView == null && mNoMoreView == null)) return refreshListDelegate.getItemViewType(position);
            if (position == 0 && mHeaderView != null) {
                return TYPE_HEADER;
            }
            // Whenever any extra row exists, the last position is the footer slot: the end view if
            // set, otherwise the load-more view.
            if (position == getItemCount() - 1) {
                if (mNoMoreView == null) return TYPE_FOOTER;
                return TYPE_NOMORE;
            }
            // A header shifts data rows by one; for example, adapter position 3 becomes item type
            // 2.
            int offset = mHeaderView == null ? 0 : 1;
            return refreshListDelegate.getItemViewType(position - offset);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each extra row is wrapped around the single stored View instance rather than being
            // inflated.
            if (mHeaderView != null && viewType == TYPE_HEADER) return new StaticViewHolder(mHeaderView);
            if (mFooterView != null && viewType == TYPE_FOOTER) return new StaticViewHolder(mFooterView);
            if (mNoMoreView != null && viewType == TYPE_NOMORE) return new StaticViewHolder(mNoMoreView);
            return refreshListDelegate.createViewHolderForType(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Header and footer rows carry no data, so only delegate rows are bound.
            if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_NOMORE || getItemViewType(position) == TYPE_FOOTER) return;

            if (refreshListDelegate != null) refreshListDelegate.bindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count is the data size plus one per present extra row. For example, 10 items
            // with a footer give 11, and with a header as well they give 12.
            if (refreshListDelegate == null) return 0;
            if (mHeaderView == null && mFooterView == null && mNoMoreView == null) return mDatas.size();
            if (mHeaderView == null && (mFooterView != null || mNoMoreView != null)) return mDatas.size() + 1;
            if (mHeaderView != null && mFooterView == null && mNoMoreView == null) return mDatas.size() + 1;
            return mDatas.size() + 2;
        }

        //静态
        class StaticViewHolder extends RecyclerView.ViewHolder {
            public StaticViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    //普通加载view
    private static class RefreshBottomView extends RelativeLayout {

        public RefreshBottomView(Context context) {
            this(context, null);
        }

        public RefreshBottomView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RefreshBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflates the loading footer layout into this view.
            LayoutInflater.from(context).inflate(R.layout.comm_view_refresh_bottom, this, true);
        }
    }

    //已没有更多条目
    private static class RefreshNoMoreView extends RelativeLayout {

        public RefreshNoMoreView(Context context) {
            this(context, null);
        }

        public RefreshNoMoreView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RefreshNoMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflates the end-of-list footer layout into this view.
            LayoutInflater.from(context).inflate(R.layout.comm_view_refresh_bottom_end, this, true);
        }
    }
}
