/*
 * Shows one month's orders as a paged list of 10 records per request, with pull-to-refresh, a
 * month picker and loading of more rows when the list is scrolled to the bottom. A refresh resets
 * the paging state, with current at 1, isFirst true and isEnd false, and clears entities; a scroll
 * to the end advances current and calls getOrderList. The request callback fills entities, sets
 * isEnd when a page holds fewer than 10 records, and in onFinish clears loading, removes the
 * footer and moves current back on failure. The loading, isFirst, isEnd and current fields are
 * shared by these three paths.
 */
package com.callelia.xia.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.HousingIncomeBaseAdapter;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.OrderListEntity;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.ui.view.TimePickerView;
import com.bradeno.utils.ToastShow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class HousingIncomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    VerticalSwipeRefreshLayout sfLayout;
    public ListView lvListView;
    TextView tvMonth;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
    private String month;
    private HousingIncomeBaseAdapter adapter;
    /**
     * Loading row shown under the list while a further page is requested; the scroll listener adds
     * it and it is removed when the request ends.
     */
    public View viewFooter;
    /**
     * True from the start of getOrderList until its onFinish; a refresh waits on it, and a bottom
     * scroll skips its load while it is set.
     */
    public boolean loading;
    /**
     * Set when a page returns fewer than 10 records; it stops further bottom-scroll loads until a
     * refresh clears it.
     */
    public boolean isEnd;
    private Handler handler = new Handler();
    private List<OrderListEntity.Records> entities = new ArrayList<>();
    /**
     * 1-based number of the page last requested.
     */
    public int current = 1;
    /**
     * True from a refresh until the first successful answer; it makes that answer replace the list
     * and keeps the scroll listener from moving past page 1.
     */
    public boolean isFirst;

    public static HousingIncomeFragment newInstance() {
        return new HousingIncomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_housing_income, container, false);

        initView(view);
        listener(view);
        return view;
    }

    private void initView(View view) {
        sfLayout = view.findViewById(R.id.sfLayout);
        lvListView = view.findViewById(R.id.lvListView);
        tvMonth = view.findViewById(R.id.tvMonth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterView();
    }

    void afterView() {
        month = sdf.format(new Date());
        tvMonth.setText(month);
        sfLayout.setOnRefreshListener(this);
        // On older Android versions a ListView accepts footers after setAdapter only if one was
        // added before it, so the footer is added and then removed at once to allow later
        // addFooterView calls.
        viewFooter = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        lvListView.addFooterView(viewFooter);
        adapter = new HousingIncomeBaseAdapter(getActivity(), entities);
        lvListView.setAdapter(adapter);
        lvListView.removeFooterView(viewFooter);

        lvListView.setOnScrollListener(onScrollListener);

        // Starts the first load for the current month.
        onRefresh();
    }

    private void listener(View view) {
        view.findViewById(R.id.layMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layMonth(v);
            }
        });
    }

    public void layMonth(View view) {
        selectTimeYearAndDay("获取日期");
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then retries every 500 ms while a request is running and the fragment is
        // still added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    // Paging is reset before the fetch so the first answer clears the list and
                    // page 1 is the one requested.
                    isEnd = false;
                    isFirst = true;
                    entities.clear();
                    adapter.notifyDataSetChanged();
                    current = 1;
                    getOrderList(current);
                } else if (isAdded()) {
                    // A load is running: the refresh waits for it rather than being lost.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    //选择年月
    public void selectTimeYearAndDay(String title) {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        // Years run from 1980 to the current year; setCyclic lets the wheels wrap around at their
        // ends.
        TimePickerView pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH, 1980, y);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setTitle(title);
        pvTime.setTitleTextColor(Color.parseColor("#262626"));
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The picked date is cut down to yyyy-MM, so the day within it does not matter.
                month = sdf.format(date);
                tvMonth.setText(month);
                //接口加载
                onRefresh();
            }
        });

        pvTime.show();
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes the footer while it is attached, so the last position is either
            // the last record or the footer.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {//表示滚到底部
                if (isEnd)
                    return;
                if (lvListView.getFooterViewsCount() == 0) {
                    lvListView.addFooterView(viewFooter);
                }
                // Example: after page 1 returned 10 records, isFirst is false and current is 1; a
                // bottom scroll moves current to 2 and asks for page 2. If a request is still
                // running when the 500 ms pass, this scroll load is dropped rather than retried.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            // The page number is advanced before the request. onFinish moves it
                            // back if the call fails. Until the first page has arrived, page 1 is
                            // asked for again.
                            if (!isFirst) current++;
                            getOrderList(current);
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pull-to-refresh is enabled only when the first row is visible and flush with the
            // top, so a downward drag in the middle of the list scrolls it instead; an empty list
            // always allows the pull.
            boolean enable = false;
            if (lvListView != null && lvListView.getChildCount() > 0) {
                // 检查ListView第一个item是否可见
                boolean firstItemVisible = lvListView.getFirstVisiblePosition() == 0;
                // 检查第一个item在屏幕的位置是否为屏幕高低，换句话说是否滑到顶部
                boolean topOfFirstItemVisible = lvListView.getChildAt(0).getTop() == 0;
                // 当滑到顶部时,容许下来刷新
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            // 根据listView滚到的位置，来设置SwipeRefreshLayout当前是否可用
            if (entities.size() > 0) {
                sfLayout.setEnabled(enable);
            } else {
                sfLayout.setEnabled(true);
            }
        }
    };

    /**
     * 获取订单列表
     */
    public void getOrderList(int page) {
        loading = true;
        RPCApiFactory.create(AppHTTPApi.class)
                .getOrderList(page, 10, month, CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<OrderListEntity>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<OrderListEntity> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                List<OrderListEntity.Records> result = response.getData().getRecords();
                                // The first answer after a refresh clears the list; an empty first
                                // page returns at once, leaving the list as empty as onRefresh
                                // left it.
                                if (isFirst) {

                                    isFirst = false;
                                    entities.clear();
                                    if (result == null || result.size() == 0) {

                                        return;
                                    }
                                }
                                if (result != null)
                                    entities.addAll(result);
                                // Example: a page of 4 records is added, isEnd is set and the
                                // footer removed, so no further page is asked for; a page of
                                // exactly 10 keeps paging open.
                                if (result == null || result.size() < 10) {
                                    isEnd = true;
                                    if (lvListView.getFooterViewsCount() > 0) {
                                        lvListView.removeFooterView(viewFooter);
                                    }
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastShow.show(response.getMessage());
                            // A failure answer steps the page back too, so the next scroll asks for it again.
                            if (!isFirst) current--;
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<OrderListEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        loading = false;
                        // Removed on every outcome so the loading row does not stay under the list
                        // once the request has ended.
                        if (lvListView.getFooterViewsCount() > 0) {
                            lvListView.removeFooterView(viewFooter);
                        }
                        sfLayout.setRefreshing(false);
                        // A failed page load rolls back current so the next scroll asks for the
                        // same page. A failed first load leaves isFirst true and current at 1.
                        if (failed && !isFirst) {
                            current--;
                        }
                    }
                });
    }
}
