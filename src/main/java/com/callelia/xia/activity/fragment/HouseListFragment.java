/*
 * Shows the user's areas for one month as a pull-to-refresh list, with a badge holding the count
 * of unread messages. onActivityCreated sets the month to the current one and starts the first
 * load. Pulls, month changes through setTime and the first load all go through onRefresh, which
 * waits until no getAreaList request is running, then clears the shared entities list and asks the
 * server again. Area results go into entities, which backs the adapter, and each change to it is
 * followed by notifyDataSetChanged. deleteArea and updateArea take a list position, so they expect
 * entities to hold the same rows as when that position was read.
 */
package com.callelia.xia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.houseList.HouseDetailsActivity;
import com.callelia.xia.activity.me.MessageListActivity;
import com.callelia.xia.baseAdapter.HouseListBaseAdapter;
import com.callelia.xia.dialog.NewApartmentDialog;
import com.callelia.xia.dialog.TimeSelectionDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.AreaListEntity;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.params.UpdateAreaParams;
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

public class HouseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView tvSpecificDate;
    VerticalSwipeRefreshLayout sfLayout;
    FrameLayout flNoData;
    public ListView lvListView;
    private HouseListBaseAdapter houseListBaseAdapter;

    /**
     * A refresh waits while this is true; it is cleared in onFinish of the area list request.
     */
    public boolean loading;

    /**
     * Created with the no-argument constructor, so posted runnables run on the looper of the
     * thread that builds the fragment; onRefresh uses it for its delay and its retries.
     */
    private Handler handler = new Handler();
    /**
     * Backing list for the adapter; item clicks, deletes and renames index into it by position, so
     * each change here is followed by notifyDataSetChanged to redraw the rows.
     */
    private List<AreaListEntity> entities = new ArrayList<>();
    TextView tvMessage;
    /**
     * Month sent with the area list request, normally in the yyyy-MM form that sdf produces;
     * setTime can replace it with whatever string its caller passes.
     */
    private String month;
    /**
     * Locale.US keeps the year and month digits in ASCII whatever the device locale is, so the
     * server gets the same text on every device.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);

    public static HouseListFragment newInstance() {
        return new HouseListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_house_list, container, false);
        initView(view);
        listener(view);
        return view;
    }

    private void initView(View view) {
        tvSpecificDate = view.findViewById(R.id.tvSpecificDate);
        sfLayout = view.findViewById(R.id.sfLayout);
        flNoData = view.findViewById(R.id.flNoData);
        lvListView = view.findViewById(R.id.lvListView);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView so the views bound by initView exist and the
        // fragment is attached to its activity before any request starts.
        AfterView();
        getLandlordAppMessageNotShowCount();
    }

    public void AfterView() {
        // Each time the activity is created the list starts again on the current month, dropping
        // any month picked earlier.
        month = sdf.format(new Date());
        tvSpecificDate.setText(month);
        sfLayout.setOnRefreshListener(this);
        houseListBaseAdapter = new HouseListBaseAdapter(this, entities);
        lvListView.setAdapter(houseListBaseAdapter);
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HouseDetailsActivity.class);
                // The list has no header views, so the click position is directly the index into
                // entities.
                intent.putExtra("aid", entities.get(position).getAid());
                startActivity(intent);
            }
        });
        // Starts the first area load, which also goes through the 500 ms delay in onRefresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Every refresh waits 500 ms first. Example: a pull made while a request is running is
        // checked at 500 ms and is still loading, is checked again at 1000 ms, and once onFinish
        // has cleared loading it clears the list and fetches again. The retries stop when the
        // fragment is no longer added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    // The list is emptied and redrawn before the request so areas of an earlier
                    // month are not shown while the new ones load.
                    entities.clear();
                    houseListBaseAdapter.notifyDataSetChanged();
                    getAreaList();
                } else if (isAdded()) {
                    // A load is running: the refresh waits for it rather than being lost.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);

    }

    private void listener(View view) {
        view.findViewById(R.id.layNewCommunity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layNewCommunity(v);
            }
        });

        view.findViewById(R.id.laySpecificDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laySpecificDate(v);
            }
        });

        view.findViewById(R.id.flMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                intent.putExtra("type", 0);
                // Request code 1000 is matched in onActivityResult to reload the unread count when
                // the message list closes.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the count reloads however the message list was left.
        if (requestCode == 1000) {
            getLandlordAppMessageNotShowCount();
        }
    }

    public void layNewCommunity(View view) {
        new NewApartmentDialog(this, 1, -1).show();

    }

    public void laySpecificDate(View view) {
        new TimeSelectionDialog(this).show();
    }

    public void setTime(String month) {
        // No format check is made; the string is shown in tvSpecificDate and then sent as is to
        // the server by the reload.
        this.month = month;
        tvSpecificDate.setText(month);
        onRefresh();
    }

    public void getAreaList() {
        // Set before enqueue so any refresh posted meanwhile keeps waiting; only onFinish clears
        // it.
        loading = true;
        RPCApiFactory.create(AppHTTPApi.class)
                .getAreaList(month, CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<List<AreaListEntity>>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<List<AreaListEntity>> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                // Cleared again so the answer replaces, rather than extends,
                                // whatever rows the list holds; an empty result then shows the
                                // no-data view instead of rows.
                                entities.clear();
                                List<AreaListEntity> result = response.getData();
                                if (result == null || result.size() == 0) {
                                    flNoData.setVisibility(View.VISIBLE);
                                    houseListBaseAdapter.notifyDataSetChanged();
                                    return;
                                }
                                // A non-empty answer hides the no-data view that an earlier empty
                                // month may have left visible.
                                flNoData.setVisibility(View.GONE);
                                if (result != null)
                                    entities.addAll(result);
                                houseListBaseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<List<AreaListEntity>>> call, boolean failed) {
                        super.onFinish(call, failed);
                        // Cleared whether the call succeeded or failed, which lets a waiting
                        // refresh go ahead, and the pull spinner is stopped either way.
                        loading = false;
                        sfLayout.setRefreshing(false);
                    }
                });
    }

    public void getLandlordAppMessageNotShowCount() {
        RPCApiFactory.create(AppHTTPApi.class)
                .getLandlordAppMessageNotShowCount(CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<String>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<String> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            // After a successful answer an empty or null count is shown as 0, so
                            // the badge is not left blank or holding an older number.
                            if (!TextUtils.isEmpty(response.getData())) {
                                tvMessage.setText(response.getData());
                            } else {
                                tvMessage.setText("0");
                            }
                        } else {
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<String>> call, boolean failed) {
                        super.onFinish(call, failed);
                    }
                });
    }

    /**
     * 删除小区
     *
     * @param position
     * @param aid
     */
    public void deleteArea(final int position, String aid) {
        // Sends the delete for aid and only after a successful answer removes the row at position;
        // position must be the index of that same area in entities when the answer arrives, or a
        // different row is dropped.
        RPCApiFactory.create(AppHTTPApi.class)
                .deleteArea(aid, CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<EmptyEntity> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            ToastShow.show("删除成功");
                            entities.remove(position);
                            houseListBaseAdapter.notifyDataSetChanged();
                        } else {
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        // dismiss from the base fragment is called on success and failure alike.
                        dismiss();
                    }
                });
    }

    /**
     * 修改小区名称
     *
     * @param dialog
     * @param position
     * @param aVillage
     */
    public void updateArea(final NewApartmentDialog dialog, final int position, final String aVillage) {
        RPCApiFactory.create(AppHTTPApi.class)
                .updateArea(new UpdateAreaParams(entities.get(position).getAid(), aVillage), CacheData.getString("token", ""))
                .enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(this) {
                    @Override
                    public void onResponse(AppApiResponseBase<EmptyEntity> response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            // The new name is set on the local row instead of reloading the whole
                            // list from the server.
                            entities.get(position).setVillage(aVillage);
                            houseListBaseAdapter.notifyDataSetChanged();
                            dialog.cancel();
                        } else {
                            ToastShow.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                        super.onFinish(call, failed);
                        dismiss();
                        // Closes the rename dialog once the server has answered, a failure
                        // answer included, after its toast has been shown.
                        if (!failed) {
                            dialog.cancel();
                        }
                    }
                });
    }
}
