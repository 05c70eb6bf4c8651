/*
 * Lists door-opening records for one room, ten per page, for a chosen month and optionally one
 * resident's id card. The room id comes from the starting intent. onRefresh resets paging and
 * loads page 1, and scrolling to the bottom while idle loads the next page through getOrderList,
 * with a footer view shown while it loads. The scroll listener, onRefresh and the request
 * callbacks share the loading, isEnd and isFirst flags and the page counter current. The resident
 * picker fetches the room's residents through stayInListByRoomId when none are held yet, then
 * shows them in a popup; picking a resident or a new month reloads from page 1.
 */
package com.callelia.xia.activity.houseList;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.AccessRecordsAdapter;
import com.callelia.xia.baseAdapter.AccessRecordsBaseAdapter;
import com.callelia.xia.dialog.TimeSelectionDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.OpenRecordListEntity;
import com.callelia.xia.rpc.entity.StayInListByRoomEntity;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ScreenUtils;
import com.bradeno.utils.ToastShow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class AccessRecordsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView tvAllPeople;
    TextView tvMonth;
    ListView lvListView;
    VerticalSwipeRefreshLayout sfLayout;
    FrameLayout flNoData;
    LinearLayout layAllPeople;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
    private String month;
    /**
     * Id card of the picked resident; it stays null until a resident is picked and is sent as is.
     */
    private String idCard;
    public boolean loading;
    /**
     * Set when a page comes back with fewer than ten rows; it stops scroll loads until onRefresh
     * clears it.
     */
    public boolean isEnd;
    /**
     * True from onRefresh until the first successful answer with data. While it is true, the page
     * counter is neither moved forward nor moved back.
     */
    public boolean isFirst;
    private Handler handler = new Handler();
    private AccessRecordsBaseAdapter adapter;
    /**
     * Rows of every page loaded so far; the adapter holds this instance.
     */
    private List<OpenRecordListEntity.Records> entities = new ArrayList<>();//展示的自己数据
    /**
     * Residents of the room shown in the popup; an empty list makes layAllPeople fetch them first.
     */
    private List<StayInListByRoomEntity> list = new ArrayList<>();//展示的自己数据
    /**
     * Loading footer, added to the list only while a page is being fetched.
     */
    public View viewFooter;
    String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_records);
        roomId = getIntent().getStringExtra("roomId");
        initView();
        afterViews();
    }

    private void initView() {
        tvAllPeople = findViewById(R.id.tvAllPeople);
        tvMonth = findViewById(R.id.tvMonth);
        lvListView = findViewById(R.id.lvListView);
        sfLayout = findViewById(R.id.sfLayout);
        flNoData = findViewById(R.id.flNoData);
        layAllPeople = findViewById(R.id.layAllPeople);
    }

    void afterViews() {

        month = sdf.format(new Date());
        tvMonth.setText(month);

        sfLayout.setOnRefreshListener(this);
        // The footer is added before setAdapter and removed straight after, so it can be added and
        // removed later; older ListView versions accept footers only if they were added before the
        // adapter was set.
        viewFooter = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        lvListView.addFooterView(viewFooter);
        adapter = new AccessRecordsBaseAdapter(this, entities);
        lvListView.setAdapter(adapter);
        lvListView.removeFooterView(viewFooter);

        lvListView.setOnScrollListener(onScrollListener);
        onRefresh();
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // getCount includes the footer when it is present, so this test means the last row
                // or the footer is fully in reach.
                if (view.getLastVisiblePosition() == view.getCount() - 1) { //到达底部

                    if (isEnd) {
                        return;
                    }
                    // The footer is added only if it is not there yet, so repeated scrolls do not
                    // stack it.
                    if (lvListView.getFooterViewsCount() == 0) {
                        lvListView.addFooterView(viewFooter);
                    }
                    //执行加载
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!loading) {
                                // The page number moves forward before the request, and onFinish
                                // moves it back if the request fails. Until the first page has
                                // arrived, page 1 is asked for again.
                                if (!isFirst) current++;
                                getOrderList(current);
                            }
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Pull-to-refresh is enabled only while the first row sits exactly at the top;
            // otherwise a downward drag would refresh instead of scrolling back. With no rows it
            // is always enabled.
            boolean enable = false;
            if (lvListView != null && lvListView.getChildCount() > 0) {
                // 检查第一项是否可见以及是否在顶部
                boolean firstItemVisible = lvListView.getFirstVisiblePosition() == 0;
                // 检查第一项的顶部是否到达ListView的顶部
                boolean topOfFirstItemVisible = lvListView.getChildAt(0).getTop() == 0;
                enable = firstItemVisible && topOfFirstItemVisible;
            }

            if (entities.size() > 0) {
                sfLayout.setEnabled(enable);
            } else {
                sfLayout.setEnabled(true);
            }
        }
    };

    public void layAllPeople(View view) {
        // The first tap fetches the residents, and the popup opens when they arrive; later taps
        // open it from the list already held.
        if (list.size() == 0) {
            stayInListByRoomId();
        } else {
            getPopupWindow();
        }
    }

    public void layMonth(View view) {
        new TimeSelectionDialog(AccessRecordsActivity.this).show();
    }

    public void setTime(String date) {
        month = date;
        tvMonth.setText(month);
        // Like the resident choice, a new month reloads from page 1 straight away.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // A refresh resets paging: page 1, end flag cleared, list emptied. It waits while a
                // load is running.
                if (!loading) {
                    isEnd = false;
                    isFirst = true;
                    current = 1;
                    entities.clear();
                    adapter.notifyDataSetChanged();
                    getOrderList(current);
                } else if (!isFinishing()) {
                    // A load is running: the refresh waits for it rather than being lost.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Builds a new popup on each call.
     */
    public void getPopupWindow() {
        if (list == null || list.size() == 0) {
            return;
        }
        //加载布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_access_records, null);
        ListView lvListView = contentView.findViewById(R.id.lvListView);
        lvListView.setAdapter(new AccessRecordsAdapter(this, list));

        // 69dp宽，wrap_content 高，可获取焦点
        final PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtils.dip2px(this, 69), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //setOutsideTouchable 设为false，点击外围不会响应
        popupWindow.setOutsideTouchable(false);
        //在layAllPeople下显示
        popupWindow.showAsDropDown(layAllPeople, 0, 0);
        //刷新状态
        popupWindow.update();

        //添加点击监听
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the residents list, in the same order the popup adapter got it.
                tvAllPeople.setText(list.get(position).getName());
                // The chosen id card filters the records, reloaded from page 1.
                idCard = list.get(position).getIdCard();
                popupWindow.dismiss();
                onRefresh();
            }
        });
    }

    /**
     * Page number for the next request. onRefresh sets it to 1, and the scroll listener and the
     * callbacks move it up and down.
     */
    public int current = 1;


    // 获取开门记录列表
    public void getOrderList(int current) {
        loading = true;
        // The page size of 10 matches the check below, where a shorter page marks the end.
        RPCApiFactory.create(AppHTTPApi.class).getOpenRecordList(current, 10, idCard, roomId, month, CacheData.getString("token", ""))
                .enqueue(new ActivityCallback<AppApiResponseBase<OpenRecordListEntity>>(AccessRecordsActivity.this) {

                    @Override
                    public void onResponse(AppApiResponseBase<OpenRecordListEntity> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                List<OpenRecordListEntity.Records> records = response.getData().getRecords();

                                // The first page replaces whatever rows were held before.
                                if (isFirst) {
                                    isFirst = false;

                                    entities.clear();

                                    //无数据处理
                                    if (records == null || records.size() == 0) {
                                        flNoData.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    flNoData.setVisibility(View.GONE);
                                }

                                if (records != null) {
                                    entities.addAll(records);
                                }

                                // Example: a page of 7 rows sets isEnd, removes the footer, and
                                // later scrolls load nothing. A full page of 10 leaves isEnd
                                // false, so the next scroll asks for the next page.
                                if (records == null || records.size() < 10) {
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
                            if (!isFirst) AccessRecordsActivity.this.current--;
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<OpenRecordListEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        loading = false;
                        // The footer is taken off after every load, whether it succeeded or
                        // failed.
                        if (lvListView.getFooterViewsCount() > 0) {
                            lvListView.removeFooterView(viewFooter);
                        }
                        sfLayout.setRefreshing(false);

                        //加载失败还原页码
                        if (failed && !isFirst) {
                            AccessRecordsActivity.this.current--;
                        }
                    }
                });
    }

    // 获取住户列表
    public void stayInListByRoomId() {
        // Shows the load dialog, which onFinish hides. Success replaces the residents and opens
        // the popup; null data opens nothing.
        showLoadDialog("");
        RPCApiFactory.create(AppHTTPApi.class).stayInListByRoomId(roomId, CacheData.getString("token", ""))
                .enqueue(new ActivityCallback<AppApiResponseBase<List<StayInListByRoomEntity>>>(AccessRecordsActivity.this) {

                    @Override
                    public void onResponse(AppApiResponseBase<List<StayInListByRoomEntity>> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                list.clear();
                                list.addAll(response.getData());
                                getPopupWindow();
                            }
                        } else {
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<List<StayInListByRoomEntity>>> call, boolean failed) {
                        super.onFinish(call, failed);
                        hideProgress();
                    }
                });
    }
}
