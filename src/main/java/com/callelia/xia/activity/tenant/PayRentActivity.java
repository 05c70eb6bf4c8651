/*
 * Shows a room's month-by-month bill list, with pull-to-refresh. The adapter wraps the shared
 * `entities` list, so every change to that list is followed by `notifyDataSetChanged()`.
 * `AfterView` wires the refresh listener and the adapter, then triggers the first refresh. Each
 * refresh waits 500 ms, clears the list and, unless a request is already in flight, calls
 * `getExpensesStatementListPay`. The response callback refills the list or shows the empty view,
 * and `onFinish` clears the `loading` flag and stops the spinner.
 */
package com.callelia.xia.activity.tenant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.PayRentAdapter;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.ExpensesStatementListPayEntity;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PayRentActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    VerticalSwipeRefreshLayout sfLayout;

    FrameLayout flNoData; //无数据
    ListView lvListView;
    String roomId;

    private PayRentAdapter adapter;
    /**
     * Backing list owned by this activity and handed to the adapter, so it must be mutated in
     * place, never reassigned.
     */
    private List<ExpensesStatementListPayEntity> entities = new ArrayList<>();

    /**
     * Created on the activity's thread, so posted runnables run on the main thread and can touch
     * views and `loading` directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rent);
        roomId = getIntent().getStringExtra("roomId");
        initView();
        AfterView();
    }

    private void initView() {
        sfLayout = findViewById(R.id.sfLayout);
        flNoData = findViewById(R.id.flNoData);
        lvListView = findViewById(R.id.lvListView);
    }

    /**
     * Set true just before a request is sent and false in `onFinish`; a refresh that fires while
     * it is true does nothing.
     */
    public boolean loading;
    /**
     * 下啦刷新
     */
    public void AfterView() {
        sfLayout.setOnRefreshListener(this);
        adapter = new PayRentAdapter(this, entities);
        lvListView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The `loading` check runs when the delayed runnable fires, not at the swipe. If two
        // runnables are queued, the first sets `loading` synchronously, so the second one skips.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    // Old rows are cleared before the request, so the list is empty while loading.
                    entities.clear();
                    adapter.notifyDataSetChanged();
                    getExpensesStatementListPay();
                }
            }
        }, 500);
    }

    /**
     * 逐月账单列表
     */
    public void getExpensesStatementListPay() {
        loading = true;
        // The room id comes from the intent extra and the token from the cache, defaulting to "".
        RPCApiFactory.create(AppHTTPApi.class).getExpensesStatementListPay(roomId, CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<List<ExpensesStatementListPayEntity>>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<List<ExpensesStatementListPayEntity>> base) {
                super.onResponse(base);
                if (base.isSuccess()) {
                    if (base.getData() != null) {
                        entities.clear();
                        List<ExpensesStatementListPayEntity> data = base.getData();
                        // A non-null empty list shows the no-data view. A null `getData()` skips
                        // this block and leaves the list empty and the no-data view as it was.
                        if (data == null || data.size() == 0) {
                            flNoData.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            flNoData.setVisibility(View.GONE);
                        }
                        if (data != null){
                            entities.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastShow.show(base.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<List<ExpensesStatementListPayEntity>>> call, boolean failed) {
                super.onFinish(call, failed);
                // Clearing `loading` here lets the next pull-to-refresh send a new request.
                loading = false;
                sfLayout.setRefreshing(false);
            }
        });
    }
}
