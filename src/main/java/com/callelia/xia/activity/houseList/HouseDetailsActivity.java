/*
 * Lists the rooms under one aid in a grid, with a search box, pull-to-refresh and four filter
 * tabs: all, occupied, vacant and unpaid. getTenementList fetches the full list into
 * tenementListAllEntities, then updateData filters it by the current tab into
 * tenementListEntities, which the grid adapter shows. A tab tap refilters locally when cached rows
 * exist and fetches otherwise. Reloads also follow a search, a DeleteListingEvent from EventBus,
 * and an OK result from the registration screen under request code 1000.
 */
package com.callelia.xia.activity.houseList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.BaseWebViewActivity;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.baseAdapter.HouseDetailsBaseAdapter;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.DeleteListingEvent;
import com.callelia.xia.rpc.entity.TenementListEntity;
import com.callelia.xia.until.HtmlUrl;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.utils.ToastShow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HouseDetailsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
    FrameLayout flNoData;
    VerticalSwipeRefreshLayout sfLayout;
    GridView gvGridView;
    EditText etHouse;

    TextView tvAll;
    TextView tvAllLine;
    TextView tvMovingIn;
    TextView tvMovingInLine;
    TextView tvVacantRoom;
    TextView tvVacantRoomLine;
    TextView tvNoPayment;
    TextView tvNoPaymentLine;


    private HouseDetailsBaseAdapter adapter;
    /**
     * Selected tab: 1 all, 2 occupied, 3 vacant, 4 unpaid.
     */
    private int type = 1;
    /**
     * Filtered rows the grid shows; the adapter holds this object, so it is only ever cleared and
     * refilled.
     */
    private List<TenementListEntity> tenementListEntities = new ArrayList<>();
    /**
     * Unfiltered server reply; tab switches refilter from here, and when it is empty they fetch
     * instead.
     */
    private List<TenementListEntity> tenementListAllEntities = new ArrayList<>();
    /**
     * Created while the activity is built on the main thread, so the delayed refresh runs there
     * and can touch views.
     */
    private Handler handler = new Handler();
    public boolean loading;
    String aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_details);
        aid = getIntent().getStringExtra("aid");
        initView();
        afterViews();
    }

    private void initView() {
        flNoData = findViewById(R.id.flNoData);
        sfLayout = findViewById(R.id.sfLayout);
        gvGridView = findViewById(R.id.gvGridView);
        etHouse = findViewById(R.id.etHouse);
        tvAll = findViewById(R.id.tvAll);
        tvAllLine = findViewById(R.id.tvAllLine);
        tvMovingIn = findViewById(R.id.tvMovingIn);
        tvMovingInLine = findViewById(R.id.tvMovingInLine);
        tvVacantRoom = findViewById(R.id.tvVacantRoom);
        tvVacantRoomLine = findViewById(R.id.tvVacantRoomLine);
        tvNoPayment = findViewById(R.id.tvNoPayment);
        tvNoPaymentLine = findViewById(R.id.tvNoPaymentLine);
    }

    void afterViews(){
        // Paired with the unregister in onDestroy; a DeleteListingEvent posted before this line is
        // not received.
        EventBus.getDefault().register(this);
        etHouse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // The text is trimmed first, so a box holding only spaces shows a toast and
                    // does not fetch; returning true consumes the key either way.
                    if (TextUtils.isEmpty(etHouse.getText().toString().trim())) {
                        ToastShow.show("请输入房屋名称");
                    } else {
                        getTenementList(type);
                    }
                    return true;
                }
                return false;
            }
        });
        sfLayout.setOnRefreshListener(this);
        adapter = new HouseDetailsBaseAdapter(this, tenementListEntities);
        gvGridView.setAdapter(adapter);
        gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HouseDetailsActivity.this, BaseWebViewActivity.class);
                // position indexes the filtered list, which is what the grid shows; the room id is
                // appended to the details page URL.
                intent.putExtra("htmlUrl", HtmlUrl.checkDetails + tenementListEntities.get(position).getRoomId());
                startActivity(intent);
            }
        });
        // The first load takes the same delayed path as pull-to-refresh, starting about 500 ms
        // after setup.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload may touch views; the rows are filtered by the
     * tab current when the reply comes.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getDeleteListing(DeleteListingEvent event) {
        getTenementList(type);
    }

    public void tvAdd(View view) {
        Intent intent = new Intent(HouseDetailsActivity.this, ListingRegistrationActivity.class);
        intent.putExtra("aid",aid);
        // Request code 1000 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onRefresh() {
        // Trace: a pull while a load runs is checked at 500 ms, sees loading, and reposts; the
        // first check after onFinish clears the flag then fetches, so the refresh starts on a
        // later 500 ms step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reload waits while loading is true; onFinish resets loading to false.
                if (!loading) {
                    // With the cache emptied here, a tab tap during the fetch sees size 0 and
                    // fetches as well, instead of filtering old rows.
                    tenementListAllEntities.clear();
                    adapter.notifyDataSetChanged();
                    getTenementList(type);
                } else if (!isFinishing()) {
                    // A load is running: the refresh waits for it rather than being lost.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }



    /**
     * 全部
     */
    public void flAll(View view) {
        if (type == 1){
            return;
        }
        type = 1;
        updateTab(1);
        // An empty cache can mean either that nothing has loaded yet or that the server returned
        // no rooms; both cases fetch again.
        if (tenementListAllEntities.size() ==0){
            getTenementList(type);
        }else {
            updateData(type);
        }
    }

    /**
     * 入住
     */
    public void flMovingIn(View view) {
        if (type == 2){
            return;
        }
        type = 2;
        updateTab(2);
        if (tenementListAllEntities.size() ==0){
            getTenementList(type);
        }else {
            updateData(type);
        }
    }

    /**
     * 空租
     */
    public void flVacantRoom(View view) {
        if (type == 3){
            return;
        }
        type = 3;
        updateTab(3);
        if (tenementListAllEntities.size() ==0){
            getTenementList(type);
        }else {
            updateData(type);
        }
    }

    /**
     * 未交款
     */
    public void flNoPayment(View view) {
        if (type == 4){
            return;
        }
        type = 4;
        updateTab(4);
        if (tenementListAllEntities.size() ==0){
            getTenementList(type);
        }else {
            updateData(type);
        }
    }

    /**
     * The parameter shadows the field; callers pass the current tab. Occupied keeps getNumber() >
     * 0, vacant keeps exactly 0, and unpaid keeps rows whose timeComparison() is false. Example:
     * numbers 2, 0 and 1 give two occupied rows and one vacant row.
     */
    private void updateData(int type){
        // The cache is not modified while these loops run, so iterating it while filling the other
        // list is sound.
        Iterator<TenementListEntity> iterator = tenementListAllEntities.iterator();
        tenementListEntities.clear();
        // Notifying right after the clear shows the emptied grid; the notify at the end shows the
        // filtered result.
        adapter.notifyDataSetChanged();
        // Any other type value leaves the list empty, so the no-data overlay appears.
        switch (type){
            case 1://全部
                tenementListEntities.addAll(tenementListAllEntities);
                break;
            case 2://入住
                while (iterator.hasNext()) {
                    TenementListEntity entity = iterator.next();
                    if (entity.getNumber()>0){
                        tenementListEntities.add(entity);
                    }
                }
                break;
            case 3://空租
                while (iterator.hasNext()) {
                    TenementListEntity entity = iterator.next();
                    if (entity.getNumber()==0){
                        tenementListEntities.add(entity);
                    }
                }
                break;
            case 4://未交款
                while (iterator.hasNext()) {
                    TenementListEntity entity = iterator.next();
                    if (!entity.timeComparison()){
                        tenementListEntities.add(entity);
                    }
                }
                break;
        }
        // The no-data overlay shows whenever the chosen filter yields no rows, including when the
        // server returned none.
        if (tenementListEntities == null || tenementListEntities.size()==0){
            flNoData.setVisibility(View.VISIBLE);
        }else {
            flNoData.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The chosen tab turns blue #2529B1 with its underline visible, and the other three turn grey
     * #999999 with their underlines hidden.
     */
    public void updateTab(int type){
        tvAll.setTextColor(type == 1?Color.parseColor("#2529B1"):Color.parseColor("#999999"));
        tvAllLine.setVisibility(type == 1? View.VISIBLE:View.GONE);
        tvMovingIn.setTextColor(type == 2?Color.parseColor("#2529B1"):Color.parseColor("#999999"));
        tvMovingInLine.setVisibility(type == 2? View.VISIBLE:View.GONE);
        tvVacantRoom.setTextColor(type == 3?Color.parseColor("#2529B1"):Color.parseColor("#999999"));
        tvVacantRoomLine.setVisibility(type == 3? View.VISIBLE:View.GONE);
        tvNoPayment.setTextColor(type == 4?Color.parseColor("#2529B1"):Color.parseColor("#999999"));
        tvNoPaymentLine.setVisibility(type == 4? View.VISIBLE:View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the registration screen reloads; a cancel keeps the current list.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            getTenementList(type);
        }
    }

    /**
     * 获取租赁列表
     */
    public void getTenementList(int type) {
        // Sends aid, the trimmed search text and the cached token; the token defaults to "" when
        // none is stored. Filtering uses the tab shown when the reply arrives.
        loading = true;
        RPCApiFactory.create(AppHTTPApi.class)
                .getTenementList(aid, etHouse.getText().toString().trim(), CacheData.getString("token", ""))
                .enqueue(new ActivityCallback<AppApiResponseBase<List<TenementListEntity>>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<List<TenementListEntity>> response) {
                        super.onResponse(response);
                        // A failed reply, or one with null data, keeps the cached and shown rows
                        // unchanged and only toasts the server's message.
                        if (response.isSuccess() && response.getData() != null) {
                            tenementListAllEntities.clear();
                            tenementListAllEntities.addAll(response.getData());
                            updateData(HouseDetailsActivity.this.type);
                        }else {
                            ToastShow.show(response.getMessage());
                        }
                    }
                    @Override
                    public void onFinish(Call<AppApiResponseBase<List<TenementListEntity>>> call, boolean failed) {
                        super.onFinish(call, failed);
                        // Reset regardless of the failed flag, which is what lets a waiting
                        // onRefresh go ahead and stops the spinner.
                        loading = false;
                        sfLayout.setRefreshing(false);
                    }
                });
    }
}
