/*
 * Shows the user's messages in a paged list, with pull-to-refresh and loading of more pages on
 * scroll. onRefresh resets paging and loads page 1, and stopping at the bottom of the list loads
 * the next page; each page asks for 10 records through getOrderList. The flags isFirst, isEnd and
 * loading, together with current, coordinate both paths so that a request is not started while one
 * is pending and paging stops after a short page. The type value picks the landlord (0) or tenant
 * endpoints, both for the list and for the mark-as-read call made after each page that has data.
 */
package com.callelia.xia.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.MessageListAdapter;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.AppMessageListEntity;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    VerticalSwipeRefreshLayout sfLayout;
    ListView lvListView;
    FrameLayout flNoData;

    /**
     * The loading footer, added when a scroll load starts and removed when a request finishes or
     * the last page arrives.
     */
    public View viewFooter;
    /**
     * True from a refresh until its first page is answered; while it is set, current is neither
     * advanced nor stepped back.
     */
    public boolean isFirst;
    /**
     * Set when a page returns fewer than 10 records or none, which stops scroll loads until the
     * next refresh clears it.
     */
    public boolean isEnd;
    /**
     * Set when a request starts and cleared in onFinish. The delayed refresh and load runnables
     * return early while it is set.
     */
    public boolean loading;
    public int current = 1;


    /**
     * Overwritten in onCreate from the intent extra, whose default there is 1. A value of 0
     * selects landlord endpoints; any other value selects tenant ones.
     */
    public int type = 0;

    private List<AppMessageListEntity.Records> entities = new ArrayList<>();
    private MessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        type = getIntent().getIntExtra("type", 1);
        initView();
    }


    private void initView() {
        sfLayout = findViewById(R.id.sfLayout);
        lvListView = findViewById(R.id.lvListView);
        flNoData = findViewById(R.id.flNoData);

        sfLayout.setOnRefreshListener(this);
        viewFooter = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        // On older Android versions, a footer can be added after setAdapter only if one was
        // present when the adapter was set. That is why it is added here and removed right after.
        lvListView.addFooterView(viewFooter);
        adapter = new MessageListAdapter(this, entities);
        lvListView.setAdapter(adapter);
        lvListView.removeFooterView(viewFooter);
        lvListView.setOnScrollListener(onScrollListener);
        // The first page is loaded at startup along the same path a pull gesture takes.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The work runs 500 ms later and is dropped if a request is already running; the spinner
        // then stops when that request's onFinish runs.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading)
                    return;
                isEnd = false;
                isFirst = true;
                current = 1;
                // The list is emptied and redrawn before the request, so old pages do not stay on
                // screen while page 1 loads.
                entities.clear();
                adapter.notifyDataSetChanged();
                getOrderList(current);
            }
        }, 500);
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            if (i == SCROLL_STATE_IDLE) {
                // For example, with 10 rows and no footer, the count is 10, so a load starts when
                // row 9 is the last one visible.
                if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                    if (isEnd)
                        return;
                    // The footer is added only when absent, so repeated stops at the bottom do not
                    // stack copies of it.
                    if (lvListView.getFooterViewsCount() == 0)
                        lvListView.addFooterView(viewFooter);
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loading)
                                return;
                            // The page number is advanced before the request, and onFinish steps
                            // it back on failure. Until the first page has arrived, page 1 is
                            // asked for again.
                            if (!isFirst) current++;
                            getOrderList(current);
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            boolean enable = false;
            // pull-to-refresh is only enabled when the list is scrolled to the very top
            if (lvListView != null && lvListView.getChildCount() > 0) {
                boolean firstItemVisible = lvListView.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = lvListView.getChildAt(0).getTop() == 0;
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            // With an empty list, the swipe layout stays enabled so the user can still pull on the
            // no-data view.
            if (entities.size() > 0)
                sfLayout.setEnabled(enable);
            else
                sfLayout.setEnabled(true);
        }
    };


    /**
     * Marks messages read for the current role. A rejection shows the server's message, and
     * success shows nothing.
     */
    public void landlordReadMessage() {
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        showProgress("");
        Call<AppApiResponseBase<EmptyEntity>> call = null;
        if (type == 0) {
            call = appHTTPApi.landlordReadMessage(CacheData.getString("token", ""));
        } else {
            call = appHTTPApi.tenantReadMessage(CacheData.getString("token", ""));
        }

        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> result) {
                super.onResponse(result);
                if (!result.isSuccess()) {
                    ToastShow.show(result.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                hideProgress();
            }
        });

    }

    public void getOrderList(int pageNum) {
        // Only onFinish clears this guard, so every request must reach onFinish before another
        // page can load.
        loading = true;

        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        Call<AppApiResponseBase<AppMessageListEntity>> call = null;
        if (type == 0) {
            call = appHTTPApi.getLandlordAppMessageList(pageNum, 10,
                    CacheData.getString("token", ""));
        } else {
            call = appHTTPApi.getTenantAppMessageList(pageNum, 10,
                    CacheData.getString("token", ""));
        }
        call.enqueue(new ActivityCallback<AppApiResponseBase<AppMessageListEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<AppMessageListEntity> result) {
                super.onResponse(result);
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        // This runs for every page that returns data, not just the first.
                        landlordReadMessage();
                        List<AppMessageListEntity.Records> entityList = result.getData().getRecords();
                        // On the first page of a refresh, an empty result shows the no-data view
                        // and stops there; otherwise that view is hidden.
                        if (isFirst) {
                            isFirst = false;
                            entities.clear();
                            if (entityList == null || entityList.size() == 0) {
                                flNoData.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                return;
                            } else {
                                flNoData.setVisibility(View.GONE);
                            }

                        }

                        if (entityList != null) {
                            entities.addAll(entityList);
                        }

                        // For example, 7 records on page 3 set isEnd, so page 4 is never
                        // requested. Exactly 10 records leave paging open, so one more request may
                        // come back empty.
                        if (entityList == null || entityList.size() < 10) {
                            isEnd = true;
                            if (lvListView.getFooterViewsCount() > 0) {
                                lvListView.removeFooterView(viewFooter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }

                } else {
                    ToastShow.show(result.getMessage());
                    // A failure answer steps the page back too, so the next scroll asks for it again.
                    if (!isFirst) current--;
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<AppMessageListEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                loading = false;
                if (lvListView.getFooterViewsCount() > 0)
                    lvListView.removeFooterView(viewFooter);
                // Stops the pull spinner for both refresh loads and scroll loads.
                sfLayout.setRefreshing(false);
                if (failed && !isFirst) {
                    current--;
                }
            }
        });
    }
}
