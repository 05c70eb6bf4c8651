/*
 * Shows one month's utility bills for houses and narrows them to one of three tabs: all rows,
 * pushed rows or rows not pushed yet. afterView wires the search box, sets the current month and
 * calls onRefresh, which waits 500 ms, clears the list and calls getExpensesStateMentList. The
 * same request is run again by the search action, by tab clicks, by setTime and after a successful
 * confirmPayExpenses or pushUtility. The adapter holds the entities list itself, so each change to
 * that list is followed by notifyDataSetChanged. The loading flag, set when the list request
 * starts and cleared in its onFinish, only makes onRefresh wait.
 */
package com.callelia.xia.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.WaterElectricityAdapter;
import com.callelia.xia.dialog.TimeSelectionDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.ExpensesStateMentEntity;
import com.callelia.xia.rpc.params.ConfirmPayExpensesParams;
import com.callelia.xia.rpc.params.PushUtilityParams;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.utils.ToastShow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * description：水电
 */
public class WaterElectricityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * View references bound by initView; they stay null until onCreateView has run.
     */
    EditText etHouse;
    TextView tvAll;
    TextView tvAllLine;
    TextView tvPushed;
    TextView tvPushedLine;
    TextView tvNotPushed;
    TextView tvNotPushedLine;
    TextView tvTime;
    VerticalSwipeRefreshLayout sfLayout;
    FrameLayout flNoData;
    ListView lvListView;

    /**
     * True from the start of getExpensesStateMentList until its onFinish; onRefresh is the only
     * reader.
     */
    private boolean loading;
    /**
     * Posts the delayed refresh runnables, including the 500 ms re-posts made while a load is
     * running.
     */
    private Handler handler = new Handler();
    private WaterElectricityAdapter adapter;
    /**
     * Gives a month string with a four-digit year and a two-digit month, which is the form the
     * list request gets as its month.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
    /**
     * Month sent with every list request; afterView sets it to the current month and setTime
     * replaces it.
     */
    public String month;
    /**
     * Chosen by the tab clicks; the request does not send it, and onResponse uses it to filter the
     * returned rows.
     */
    private int type = 1;//1=全部，2=已推送，3=未推送

    /**
     * The adapter gets this same instance, so the list is cleared and filled in place rather than
     * replaced.
     */
    private List<ExpensesStateMentEntity> entities = new ArrayList<>();//展示的自己数据

    /**
     * Takes no arguments; all state comes from afterView and later calls.
     */
    public static WaterElectricityFragment newInstance() {
        WaterElectricityFragment fragment = new WaterElectricityFragment();
        return fragment;
    }

    /**
     * Inflates the layout, binds the views and attaches the tab and month click listeners; loading
     * starts later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_water_electricity, container, false);
        initView(view);
        listener(view);

        return view;
    }

    /**
     * Must run before listener and afterView, which use these fields.
     */
    private void initView(View view) {
        etHouse = view.findViewById(R.id.etHouse);
        tvAll = view.findViewById(R.id.tvAll);
        tvAllLine = view.findViewById(R.id.tvAllLine);
        tvPushed = view.findViewById(R.id.tvPushed);
        tvPushedLine = view.findViewById(R.id.tvPushedLine);
        tvNotPushed = view.findViewById(R.id.tvNotPushed);
        tvNotPushedLine = view.findViewById(R.id.tvNotPushedLine);
        tvTime = view.findViewById(R.id.tvTime);
        sfLayout = view.findViewById(R.id.sfLayout);
        flNoData = view.findViewById(R.id.flNoData);
        lvListView = view.findViewById(R.id.lvListView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load through afterView once the host activity exists.
        afterView();
    }

    /**
     * The adapter is set before onRefresh, because the delayed refresh calls
     * adapter.notifyDataSetChanged.
     */
    void afterView() {

        etHouse.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME_ACTION_UNSPECIFIED has the value 0, the same id a plain Enter key sends, so
                // Enter also starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    // A blank house name only shows a toast and sends no request; the action is
                    // consumed in both cases.
                    if (TextUtils.isEmpty(etHouse.getText().toString().trim())) {

                        ToastShow.show("请输入房屋名称");
                    } else {
                        getExpensesStateMentList();
                    }

                    return true;
                }
                return false;
            }
        });

        // The screen opens on the current month.
        month = sdf.format(new Date());
        tvTime.setText(month);

        sfLayout.setOnRefreshListener(this);
        adapter = new WaterElectricityAdapter(this, entities);
        lvListView.setAdapter(adapter);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh waits while a load is running; that load's onFinish stops the
        // spinner.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!loading) {
                    // Old rows are cleared before the request, so they do not stay on screen while
                    // the new month loads.
                    entities.clear();
                    adapter.notifyDataSetChanged();
                    getExpensesStateMentList();
                } else if (isAdded()) {
                    // A load is running: the refresh waits for it rather than being lost.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Highlights the tab that matches type with one color and its underline, and shows the other
     * two in the second color with their underlines hidden.
     */
    private void updateText(int type) {

        tvAll.setTextColor(type == 1 ? Color.parseColor("#2529B1") : Color.parseColor("#999999"));
        tvAllLine.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        tvPushed.setTextColor(type == 2 ? Color.parseColor("#2529B1") : Color.parseColor("#999999"));
        tvPushedLine.setVisibility(type == 2 ? View.VISIBLE : View.GONE);

        tvNotPushed.setTextColor(type == 3 ? Color.parseColor("#2529B1") : Color.parseColor("#999999"));
        tvNotPushedLine.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Routes the four clickable areas to layAll, layTime, flPushed and flNotPushed.
     */
    private void listener(View view) {
        view.findViewById(R.id.layAll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layAll(v);
            }
        });
        view.findViewById(R.id.layTime).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layTime(v);
            }
        });
        view.findViewById(R.id.flPushed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flPushed(v);
            }
        });
        view.findViewById(R.id.flNotPushed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flNotPushed(v);
            }
        });
    }

    /**
     * Clicking the tab that is already active does nothing. A switch sets type and fetches the
     * month again, and onResponse then filters the rows by the new type.
     */
    public void layAll(View view) {
        if (type == 1) {
            return;
        }
        type = 1;
        updateText(1);
        getExpensesStateMentList();
    }

    /**
     * Opens the month picker with this fragment; setTime is the public entry that stores a new
     * month.
     */
    public void layTime(View view) {
        new TimeSelectionDialog(WaterElectricityFragment.this).show();
    }

    public void flPushed(View view) {
        if (type == 2) {
            return;
        }
        type = 2;
        updateText(2);
        getExpensesStateMentList();
    }

    public void flNotPushed(View view) {
        if (type == 3) {
            return;
        }
        type = 3;
        updateText(3);
        getExpensesStateMentList();
    }

    // 获取水电列表
    public void getExpensesStateMentList() {
        loading = true;
        // Sends the month, the trimmed house name and the cached token; the token is an empty
        // string if none is cached.
        RPCApiFactory.create(AppHTTPApi.class).getExpensesStateMentList(month,
                etHouse.getText().toString().trim(),
                CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<List<ExpensesStateMentEntity>>>(WaterElectricityFragment.this) {

                    @Override
                    public void onResponse(AppApiResponseBase<List<ExpensesStateMentEntity>> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            // Null data leaves the rows already on screen as they are.
                            if (response.getData() != null) {
                                // Cleared first so an empty result also empties the screen and
                                // shows the no-data view.
                                entities.clear();
                                List<ExpensesStateMentEntity> records = response.getData();
                                // The tabs show all rows, the pushed ones (with a bill id) or the
                                // ones not pushed yet.
                                for (ExpensesStateMentEntity record : records) {
                                    // Worked cases: type 1 keeps every row. For type 2, true ==
                                    // !isEmpty(eId) keeps only rows that have a bill id. For type
                                    // 3, an empty eId gives false == false, so that row is kept.
                                    if (type == 1 || (type == 2) == !TextUtils.isEmpty(record.geteId())) {
                                        entities.add(record);
                                    }
                                }
                                // The no-data view is shown only when no row passed the filter.
                                flNoData.setVisibility(entities.isEmpty() ? View.VISIBLE : View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On a failure answer the server message is shown and the list stays
                            // as it was.
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<List<ExpensesStateMentEntity>>> call, boolean failed) {
                        super.onFinish(call, failed);
                        // Clearing loading here lets a waiting onRefresh go ahead. The spinner
                        // stops whatever the outcome.
                        loading = false;
                        sfLayout.setRefreshing(false);
                    }
                });
    }

    //确认缴费
    public void confirmPayExpenses(String id, String img) {
        // Shows the load dialog, which onFinish hides. On success the list is fetched again so the
        // row shows its new state.
        showLoadDialog("");
        RPCApiFactory.create(AppHTTPApi.class).confirmPayExpenses(new ConfirmPayExpensesParams(
                id, img
        ), CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(WaterElectricityFragment.this) {

                    @Override
                    public void onResponse(AppApiResponseBase<EmptyEntity> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            getExpensesStateMentList();
                        } else {
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        hideProgress();
                    }
                });
    }

    //推送账单
    public void pushUtility(PushUtilityParams params) {
        // The params are passed on as given. On success the list is reloaded, so the row can move
        // between the pushed and not-pushed tabs.
        showLoadDialog("");
        RPCApiFactory.create(AppHTTPApi.class).pushUtility(params, CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(WaterElectricityFragment.this) {

                    @Override
                    public void onResponse(AppApiResponseBase<EmptyEntity> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            getExpensesStateMentList();
                        } else {
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        hideProgress();
                    }
                });
    }

    /**
     * Stores and shows the month, then reloads its bills.
     */
    public void setTime(String date) {
        // The month is stored before onRefresh, so the delayed request sends the new month.
        month = date;
        tvTime.setText(month);
        onRefresh();
    }

    /**
     * Changes one row in memory only, with no request. on indexes the filtered entities list as
     * shown, and the hint text picks the field: water, electricity, gas, other costs or rent. A
     * hint that matches none of these changes nothing but still refreshes the list.
     */
    public void setRevisedAmount(int on, String hint, String amount) {
        if (TextUtils.equals(hint, "请输入水费")) {
            entities.get(on).setWaterRate(amount);
        } else if (TextUtils.equals(hint, "请输入电费")) {
            entities.get(on).setElectricCharge(amount);
        } else if (TextUtils.equals(hint, "请输入燃气费")) {
            entities.get(on).setGasFee(amount);
        } else if (TextUtils.equals(hint, "请输入其他费用")) {
            entities.get(on).setOtherMoney(amount);
        } else if (TextUtils.equals(hint, "请输入租金")) {
            entities.get(on).setRental(amount);
        }
        adapter.notifyDataSetChanged();
    }
}
