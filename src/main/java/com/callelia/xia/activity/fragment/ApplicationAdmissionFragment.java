/*
 * Shows a paged list of move-in applications filtered by a status tab, with pull-to-refresh and
 * load-more on scroll. A refresh clears the list and requests page 1; scrolling to the last row
 * while idle requests the next page. Both paths wait 500 ms on the handler and check the loading
 * flag, so one page request runs at a time. getOrderList asks for 10 records of the current
 * status. isFirst decides whether the answer replaces or extends the list, and a short page sets
 * isEnd. Tab clicks change status, restyle the tabs and refresh. Two further requests show a
 * rent-detail dialog or remove an entry and reload.
 */
package com.callelia.xia.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.ApplicationAdmissionAdapter;
import com.callelia.xia.dialog.NotLoginDialog;
import com.callelia.xia.dialog.PayMenDetailsDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.HomeStateListEntity;
import com.callelia.xia.rpc.entity.RentDetailEntity;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 申请入住
 */
public class ApplicationAdmissionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static ApplicationAdmissionFragment newInstance() {
        return new ApplicationAdmissionFragment();
    }

    VerticalSwipeRefreshLayout sfLayout;
    ListView lvListView;
    FrameLayout flNoData;
    TextView tvAll, tvAllLine, tvReviewed, tvReviewedLine, tvCheckedIn, tvCheckedInLine, tvMovingIn, tvMovingInLine;

    /**
     * Loading row shown under the list while a further page is requested; onFinish removes it
     * again.
     */
    public View viewFooter;
    /**
     * Set when a page holds fewer than 10 records or none. Load-more stops until onRefresh resets
     * it.
     */
    public boolean isEnd;
    /**
     * True from the start of getOrderList until onFinish, which gates both the refresh and the
     * load-more runnables.
     */
    public boolean loading;
    /**
     * True between a refresh and its first answer. It keeps current at 1 and makes that answer
     * replace the list.
     */
    public boolean isFirst;
    private List<HomeStateListEntity.Records> entities = new ArrayList<>();
    private ApplicationAdmissionAdapter adapter;
    /**
     * 1-based page number sent to the server; load-more raises it and failures lower it again.
     */
    public int current = 1;
    private Handler handler = new Handler();

    /**
     * Status sent to getHomeStateList: 9 for the 全部 tab and 1, 2 and 3 for the other tabs.
     */
    private int status = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application_admission, container, false);
        initView(view);
        listener(view);
        return view;
    }

    private void initView(View view) {
        sfLayout = view.findViewById(R.id.sfLayout);
        lvListView = view.findViewById(R.id.lvListView);
        flNoData = view.findViewById(R.id.flNoData);
        tvAll = view.findViewById(R.id.tvAll);
        tvAllLine = view.findViewById(R.id.tvAllLine);
        tvReviewed = view.findViewById(R.id.tvReviewed);
        tvReviewedLine = view.findViewById(R.id.tvReviewedLine);
        tvCheckedIn = view.findViewById(R.id.tvCheckedIn);
        tvCheckedInLine = view.findViewById(R.id.tvCheckedInLine);
        tvMovingIn = view.findViewById(R.id.tvMovingIn);
        tvMovingInLine = view.findViewById(R.id.tvMovingInLine);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterView();
    }

    void afterView() {
        sfLayout.setOnRefreshListener(this);
        //添加Footer要在adapter之前
        viewFooter = getLayoutInflater().inflate(
                R.layout.xlistview_footer, null);
        // On older ListView versions a footer must exist when setAdapter runs so that it can be
        // added later. Adding it and removing it straight after leaves the list ready for footers
        // without showing one at start.
        lvListView.addFooterView(viewFooter);
        adapter = new ApplicationAdmissionAdapter(this, entities);
        lvListView.setAdapter(adapter);
        lvListView.removeFooterView(viewFooter);
        lvListView.setOnScrollListener(onScrollListener);
        // Without a token no request is made; the login dialog is shown instead.
        if (!TextUtils.isEmpty(CacheData.getString("token", ""))) {
            onRefresh();
        } else {
            NotLoginDialog dialog = new NotLoginDialog(getActivity());
            dialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // The reload waits 500 ms, and longer while loading is set. It clears the list
        // and restarts paging at page 1, and isFirst makes the response replace the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    isEnd = false;
                    isFirst = true;
                    // The old rows are cleared and the adapter told at once, so stale entries are
                    // not shown while page 1 loads.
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

    @Override
    public void updateData() {
        super.updateData();
        // Only the login state is checked here; the list is not reloaded. The null check on
        // lvListView skips the dialog before the view exists.
        if (TextUtils.isEmpty(CacheData.getString("token", ""))) {
            if (lvListView != null) {
                NotLoginDialog dialog = new NotLoginDialog(getActivity());
                dialog.show();
            }
        }
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // getCount includes the footer when it is attached. With 10 rows and no footer the
            // count is 10, so load-more fires when position 9 is the last visible row.
            if (i == OnScrollListener.SCROLL_STATE_IDLE
                    && absListView.getLastVisiblePosition() == absListView
                    .getCount() - 1) {
                if (isEnd) {
                    return;
                }

                // The footer is attached only when absent, so repeated scrolls do not stack
                // copies.
                if (lvListView.getFooterViewsCount() == 0) {
                    lvListView.addFooterView(viewFooter);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            // The page number goes up before the request. onFinish lowers it again
                            // on failure, so the same page is requested next time. Until the first
                            // page has arrived, page 1 is asked for again.
                            if (!isFirst) current++;
                            getOrderList(current);
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            boolean enable = false;
            if (lvListView != null
                    && lvListView.getChildCount() > 0) {
                // check if the first item of the list is visible
                boolean firstItemVisible = lvListView
                        .getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = lvListView.getChildAt(0)
                        .getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            // A non-empty list allows pull-to-refresh only when the first row's top is at 0, so
            // pulling inside the list scrolls it. An empty list always allows it, so the empty
            // view can be refreshed.
            if (entities.size() > 0) {
                sfLayout.setEnabled(enable);
            } else {
                sfLayout.setEnabled(true);
            }
        }
    };

    /**
     * Each of the four tab frames calls its handler below; flMovingIn takes no view argument.
     */
    private void listener(View view) {
        view.findViewById(R.id.flAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flAll(view);
            }
        });
        view.findViewById(R.id.flReviewed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flReviewed(view);
            }
        });
        view.findViewById(R.id.flMovingIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flMovingIn();
            }
        });
        view.findViewById(R.id.flCheckedIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flCheckedIn(view);
            }
        });
    }

    /**
     * 全部
     */
    public void flAll(View view) {
        // Tapping the tab that is already selected does nothing, so it does not clear and reload
        // the list.
        if (status == 9) {
            return;
        }
        status = 9;
        updateText();
        onRefresh();

    }

    /**
     * 已审核
     */
    public void flReviewed(View view) {
        if (status == 1) {
            return;
        }
        status = 1;
        updateText();
        onRefresh();
    }

    /**
     * 待入住
     */
    public void flCheckedIn(View view) {
        if (status == 2) {
            return;
        }
        status = 2;
        updateText();
        onRefresh();
    }

    /**
     * 入住中
     */
    public void flMovingIn() {
        if (status == 3) {
            return;
        }
        status = 3;
        updateText();
        onRefresh();

    }

    private void updateText() {
        // The tab whose value matches status gets the first color and a visible underline, and the
        // other tabs get the second color with the line gone. Each tab follows this same pattern.
        tvAll.setTextColor(status == 9 ? Color.parseColor("#ff2529b1") : Color.parseColor("#ff999999"));
        tvAllLine.setVisibility(status == 9 ? View.VISIBLE : View.GONE);
        tvReviewed.setTextColor(status == 1 ? Color.parseColor("#ff2529b1") : Color.parseColor("#ff999999"));
        tvReviewedLine.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvCheckedIn.setTextColor(status == 2 ? Color.parseColor("#ff2529b1") : Color.parseColor("#ff999999"));
        tvCheckedInLine.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        tvMovingIn.setTextColor(status == 3 ? Color.parseColor("#ff2529b1") : Color.parseColor("#ff999999"));
        tvMovingInLine.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取申请入住列表
     */
    public void getOrderList(int mPageNo) {
        // loading is set before the request is queued and cleared only in onFinish. The page size
        // of 10 must match the size check on the answer.
        loading = true;
        RPCApiFactory.create(AppHTTPApi.class).getHomeStateList(status, mPageNo, 10, CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<HomeStateListEntity>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<HomeStateListEntity> info) {
                        super.onResponse(info);
                        if (info.isSuccess()) {
                            if (info.getData() != null) {
                                List<HomeStateListEntity.Records> entities = info.getData().getRecords();
                                // Only the first answer after a refresh takes this branch. It
                                // clears the list again and shows or hides the empty view.
                                if (isFirst) {
                                    isFirst = false;
                                    ApplicationAdmissionFragment.this.entities.clear();
                                    // An empty first page shows flNoData and returns before the
                                    // isEnd check, so isEnd stays false. onFinish still clears
                                    // loading, the footer and the spinner.
                                    if (entities == null || entities.size() == 0) {
                                        flNoData.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    } else {
                                        flNoData.setVisibility(View.GONE);
                                    }
                                }
                                if (entities != null)
                                    ApplicationAdmissionFragment.this.entities.addAll(entities);
                                // A page of 7 records sets isEnd and stops load-more. A full page
                                // of 10 allows one more request; if that page comes back empty,
                                // isEnd is set then.
                                if (entities == null || entities.size() < 10) {
                                    isEnd = true; //判断是否到底或者null
                                    if (lvListView.getFooterViewsCount() > 0) {
                                        lvListView.removeFooterView(viewFooter); //移除 footerview
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastShow.show(info.getMessage());
                            // A failure answer steps the page back too, so the next scroll asks for it again.
                            if (!isFirst) current--;
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<HomeStateListEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        // This runs after both success and failure, which frees the next load and
                        // stops the refresh spinner.
                        loading = false;
                        if (lvListView.getFooterViewsCount() > 0) {
                            lvListView.removeFooterView(viewFooter); //移除 footerview
                        }
                        sfLayout.setRefreshing(false);
                        if (failed && !isFirst) {
                            current--;
                        }
                    }
                });
    }

    /**
     * 获取待支付列表
     */
    public void getExpensesStatementListPay(String roomId) {

        // The single rent-detail record is wrapped in a list because PayMenDetailsDialog takes a
        // list. The dialog also receives roomId.
        RPCApiFactory.create(AppHTTPApi.class).getRentDetail(roomId, CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<RentDetailEntity>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<RentDetailEntity> info) {
                        super.onResponse(info);
                        if (info.isSuccess() && info.getData() != null) {
                            List<RentDetailEntity> entities = new ArrayList<>();
                            entities.add(info.getData());
                            new PayMenDetailsDialog(ApplicationAdmissionFragment.this, entities, roomId).show();
                        } else {
                            ToastShow.show(info.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<RentDetailEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        // dismiss runs whether the request succeeded or failed.
                        ApplicationAdmissionFragment.this.dismiss();
                    }
                });
    }


    /**
     * 拒绝接单
     */
    public void removeHomeState(String homeId) {
        RPCApiFactory.create(AppHTTPApi.class).removeHomeState(homeId, CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<EmptyEntity> info) {
                        super.onResponse(info);
                        if (info.isSuccess()) {
                            // A successful removal reloads from page 1, so the removed entry
                            // leaves the list.
                            onRefresh();
                        } else {
                            ToastShow.show(info.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        ApplicationAdmissionFragment.this.dismiss();
                    }
                });
    }
}
