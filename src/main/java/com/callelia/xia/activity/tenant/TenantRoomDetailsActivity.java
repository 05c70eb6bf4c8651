/*
 * Loads one room's details by the `roomId` intent extra and fills the screen from the result. It
 * builds a text summary, a facilities grid from a comma-separated string, a map marker and an
 * image pager with indicator dots. `onCreate` binds the views, then `afterView` gets the map and
 * attaches the grid adapter before `getRoomDetail` sends the request. The loaded `entity` is kept
 * for the lease and phone click handlers, which do nothing until it is set. The map view's pause,
 * resume and destroy events are forwarded from the activity lifecycle.
 */
package com.callelia.xia.activity.tenant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.BaseWebViewActivity;
import com.callelia.xia.baseAdapter.ImageAdapter;
import com.callelia.xia.baseAdapter.TenantRoomDetailsAdapter;
import com.callelia.xia.dialog.NotLoginDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.RoomDetailEntity;
import com.callelia.xia.until.HtmlUrl;
import com.callelia.xia.until.MenuGridView;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.CallDialHelp;
import com.bradeno.utils.ScreenUtils;
import com.bradeno.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TenantRoomDetailsActivity extends BaseActivity {

    TextView tvRental;  //租金
    TextView tvDepositWay;  //押付方式
    TextView tvHouseInfo;   //房源标签
    TextView tvAddress; //房屋地址
    TextView tvHouseType;   //户型
    TextView tvRoomArea;    //房屋面积
    TextView tvFloor;   //楼层
    TextView tvElevator;    //电梯
    TextView tvToward;  //朝向
    TextView tvHouseNo; //租赁编号
    TextView tvRoomIntroduce;   //房源描述
    TextView tvLandlordName;    //房东名称
    TextView tvLandlordPhone;   //房东手机号

    MenuGridView mvGridView;    //公共设备
    private TenantRoomDetailsAdapter adapter;
    /**
     * Backing list for the facilities grid adapter, filled by splitting the facility string from
     * the response.
     */
    private List<String> facility = new ArrayList<>();

    MapView mMapView;
    /**
     * Null until `afterView` takes it from `mMapView`; `addLocation` depends on it.
     */
    private BaiduMap mBaiduMap = null;

    ViewPager vpViewPage;
    LinearLayout layOrigin;
    /**
     * One indicator dot per picture, indexed the same as the pager pages.
     */
    private List<TextView> textViews = new ArrayList<>();

    /**
     * Glide options: center-crop, the default icon as placeholder and for errors or null sources,
     * and disk caching of all data.
     */
    RequestOptions optionsF = new RequestOptions().centerCrop().error(R.mipmap.default_icon)
            .placeholder(R.mipmap.default_icon).fallback(R.mipmap.default_icon).diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_room_details);
        // Read before `afterView`, because `getRoomDetail` sends this id.
        roomId = getIntent().getStringExtra("roomId");
        initView();
        afterView();
    }

    private void initView() {
        tvRental = findViewById(R.id.tvRental);
        tvDepositWay = findViewById(R.id.tvDepositWay);
        tvHouseInfo = findViewById(R.id.tvHouseInfo);
        tvAddress = findViewById(R.id.tvAddress);
        tvHouseType = findViewById(R.id.tvHouseType);
        tvRoomArea = findViewById(R.id.tvRoomArea);
        tvFloor = findViewById(R.id.tvFloor);
        tvElevator = findViewById(R.id.tvElevator);
        tvToward = findViewById(R.id.tvToward);
        tvHouseNo = findViewById(R.id.tvHouseNo);
        tvRoomIntroduce = findViewById(R.id.tvRoomIntroduce);
        tvLandlordName = findViewById(R.id.tvLandlordName);
        tvLandlordPhone = findViewById(R.id.tvLandlordPhone);

        mvGridView = findViewById(R.id.mvGridView);

        mMapView = findViewById(R.id.mMapView);

        vpViewPage = findViewById(R.id.vpViewPage);
        layOrigin = findViewById(R.id.layOrigin);
    }

    void afterView() {
        // Must be set before the request, since the response handler may call `addLocation`.
        mBaiduMap = mMapView.getMap();
        adapter = new TenantRoomDetailsAdapter(this, facility);
        mvGridView.setAdapter(adapter);
        getRoomDetail();
    }

    /**
     * Adds a draggable marker at layer 9 with a grow animation, then animates the map center to
     * the same point.
     */
    private void addLocation(LatLng latLng) {
        MarkerOptions option = new MarkerOptions()
                .position(latLng)    //必传参数
                .zIndex(9)  //设置marker所在层级
                .draggable(true)
                //设置手势拖拽
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location));  //必传参数图标

        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        mBaiduMap.addOverlay(option);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    /**
     * 申请租约
     */
    public void tvApplyLease(View view) {
        // With no cached token, a login prompt is shown instead of opening the lease page.
        if (TextUtils.isEmpty(CacheData.getString("token", ""))) {
            //未登录
            new NotLoginDialog(this).show();
            return;
        }
        // Null until a detail response with data arrives, so taps before then are ignored.
        if (entity == null) {
            return;
        }
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        // For example, room id 12 with long-rent value 1 gives "roomId=12&sLenght=1", appended to
        // the lease URL.
        String query = "roomId=" + entity.getRoomId() + "&sLenght=" + entity.getIsLongRent();
        intent.putExtra("htmlUrl", HtmlUrl.applicationLease + query);
        startActivity(intent);
    }

    /**
     * 拨打电话 (the layout's onClick handler)
     */
    public void imgPhone(View view) {
        if (entity == null) {
            return;
        }
        // Dials `getLandlordPhoneStr`, while `tvLandlordPhone` displays `getLandlordPhone`.
        CallDialHelp.call(this, entity.getLandlordPhoneStr());
    }

    @Override
    protected void onPause() {
        // Baidu's MapView must get the activity's pause and resume events to pause and resume its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed after the activity's own teardown, and the reference is dropped.
        mMapView.onDestroy();
        mMapView = null;
    }

    /**
     * Set only in a successful response carrying data; the click handlers read it.
     */
    private RoomDetailEntity entity;
    String roomId;

    /**
     * 房源详情
     */
    public void getRoomDetail() {
        // Paired with `hideProgress` in `onFinish`.
        showProgress("");
        RPCApiFactory.create(AppHTTPApi.class).getRoomDetail(roomId, CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<RoomDetailEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<RoomDetailEntity> base) {
                super.onResponse(base);
                // A success without data also falls to the else branch and shows the response
                // message.
                if (base.isSuccess() && base.getData() != null) {
                    entity = base.getData();
                    //初始化房源图片
                    initBanner(entity.getPicList());

                    tvRental.setText(entity.getRental());   //租金
                    tvDepositWay.setText(entity.getDepositWay());   //押付方式
                    tvHouseInfo.setText(entity.getHouseInfo()); //房源标签
                    tvAddress.setText(entity.getAddress()); //房屋地址
                    tvHouseType.setText(entity.getHouseType()); //户型
                    tvRoomArea.setText(entity.getRoomArea());   //房屋面积
                    tvFloor.setText(entity.getFloor());    //楼层
                    tvElevator.setText(entity.getIsElevator());    //电梯
                    tvToward.setText(entity.getToward());  //朝向
                    tvHouseNo.setText(entity.getHouseNo()); //租赁编号

                    //公共设备
                    if (!TextUtils.isEmpty(entity.getFacility())) {
                        //facility参数是否有 , 号，如果有的话，分割成list集合，跑适配器，如果没有直接填入
                        int commaIndex = TextUtils.indexOf(entity.getFacility(), ",");
                        // With no comma, the whole string is one entry. "A,B,C" becomes three
                        // entries; "A,B," becomes two, because `split` drops trailing empty
                        // strings.
                        if (commaIndex == -1) {
                            facility.add(entity.getFacility());
                            adapter.notifyDataSetChanged();
                        } else {

                            String[] array = entity.getFacility().split(",");
                            for (int i = 0; i < array.length; i++) {
                                facility.add(array[i]);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    tvRoomIntroduce.setText(entity.getRoomIntroduce()); //房源描述
                    //地图
                    if (!TextUtils.isEmpty(entity.getLatitude()) && !TextUtils.isEmpty(entity.getLongitude())) {
                        double latitude = Double.parseDouble(entity.getLatitude());   //纬度
                        double longitude = Double.parseDouble(entity.getLongitude());  //经度
                        addLocation(new LatLng(latitude, longitude));
                    }
                    tvLandlordPhone.setText(entity.getLandlordPhone()); //房东手机号
                    tvLandlordName.setText(entity.getLandlordName());   //房东名字
                } else {
                    ToastShow.show(base.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<RoomDetailEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                hideProgress();
            }
        });
    }

    private void initBanner(List<String> picList) {
        // With no pictures, the pager and dots are left unchanged.
        if (picList == null || picList.size() == 0) {
            return;
        }
        //避免重复添加点
        layOrigin.removeAllViews();
        // Emptied together with the dot row, so the dot indexes keep matching the pager positions
        // on a repeat call.
        textViews.clear();

        for (int i = 0; i < picList.size(); i++) {
            TextView textView = new TextView(this);
            // Each dot is a 10 dp square using the `dot` drawable; its enabled state picks the
            // look.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 10)));
            textView.setBackgroundResource(R.drawable.dot);
            // Only the first dot starts enabled, matching `setCurrentItem(0)` below.
            if (i == 0) {
                textView.setEnabled(true);
                textView.setPadding(10, 0, 0, 0);
            } else {
                textView.setEnabled(false);
                textView.setPadding(10, 0, 0, 0);
            }
            textViews.add(textView);
            layOrigin.addView(textView);
        }
        vpViewPage.setAdapter(new ImageAdapter(this, picList));
        vpViewPage.setCurrentItem(0);
        // Each call adds another page listener; each one re-marks the dots from the shared
        // `textViews` list.
        vpViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Enables only the dot whose index equals the selected page. Selecting page 2 of 4
                // leaves dot 2 enabled and dots 0, 1 and 3 disabled.
                for (int i = 0; i < textViews.size(); i++) {
                    if (i == position) {
                        textViews.get(i).setEnabled(true);
                    } else {
                        textViews.get(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
