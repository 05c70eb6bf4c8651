/*
 * Runs the room-details screen's network calls against the activity it is built with: loading
 * tenant details, unbinding a tenant, deleting the room and renaming it. Each method builds the
 * API client, shows progress and sends the activity's roomId or the given ids with the cached
 * token. Each hides progress in onFinish. Results are written straight into the activity's public
 * fields and views, and a server-reported failure is shown as a toast. A successful rename reloads
 * the details through getTenementList.
 */
package com.callelia.xia.presenter;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.activity.houseList.CheckDetailsActivity;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.TenementDetailEntity;
import com.callelia.xia.rpc.params.DeleteRoomParams;
import com.callelia.xia.rpc.params.HomeStateUnbingParams;
import com.callelia.xia.rpc.params.UpdateRoomParams;
import com.bradeno.cacheData.CacheData;
import com.bradeno.utils.ToastShow;

import retrofit2.Call;

public class CheckDetailsPresenter {

    /**
     * Every callback reads and writes this activity's fields, so it must stay the screen that
     * started the call.
     */
    CheckDetailsActivity activity;

    public CheckDetailsPresenter(CheckDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * 查看详情
     */
    public void getTenementList() {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        activity.showProgress("");
        // The entity is stored before addData so the activity renders from fresh data. A success
        // response with null data is treated like a failure and its message is toasted.
        api.getTenementDetail(activity.roomId, CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<TenementDetailEntity>>(activity) {

            @Override
            public void onResponse(AppApiResponseBase<TenementDetailEntity> response) {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null) {
                    activity.entity = response.getData();
                    activity.addData();
                } else {
                    ToastShow.show(response.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<TenementDetailEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                activity.hideProgress();
            }
        });
    }

    /**
     * 与房客解绑
     */
    public void homeStateUnbing(String homeStateId, final int position) {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        activity.showProgress("");
        api.homeStateUnbing(new HomeStateUnbingParams(homeStateId), CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(activity) {

            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // position must still index the same row when the response arrives. For
                    // example, unbinding position 2 of 5 removes that row, shifts the last two
                    // rows up by one and leaves 4.
                    activity.stayInListEntities.remove(position);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    ToastShow.show(response.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                activity.hideProgress();
            }
        });
    }

    /**
     * 删除房间
     */
    public void deleteRoom() {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        activity.showProgress("");
        // The room sent is activity.roomId, the one on screen. On success the activity finishes,
        // since the room it shows no longer exists.
        api.deleteRoom(new DeleteRoomParams(activity.roomId), CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(activity) {

            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    activity.finish();
                } else {
                    ToastShow.show(response.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                activity.hideProgress();
            }
        });
    }

    /**
     * 更改房间名称
     */
    public void updateRoom(String tenementsId, String floorId, String name) {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        activity.showProgress("");
        // Sends the room id with the given tenement id, floor id and new name. On success,
        // getTenementList reloads the details, so the screen shows the name the server stored
        // rather than a local edit.
        api.updateRoom(new UpdateRoomParams(activity.roomId, tenementsId, floorId, name), CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(activity) {

            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    getTenementList();
                } else {
                    ToastShow.show(response.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                activity.hideProgress();
            }
        });
    }
}
