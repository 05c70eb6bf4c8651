package com.callelia.xia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.me.MessageListActivity;
import com.callelia.xia.baseAdapter.HomePageAdapter;
import com.callelia.xia.dialog.AddRegionDialog;
import com.callelia.xia.dialog.DistanceDialog;
import com.callelia.xia.dialog.HouseTypeDialog;
import com.callelia.xia.dialog.PriceDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.RoomListEntity;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.checkPermission.Permissions;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;

public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    FrameLayout flRegion;
    FrameLayout flDistance;
    FrameLayout flPrice;
    FrameLayout flHouseType;
    EditText etHouse;
    FrameLayout flNoData;
    VerticalSwipeRefreshLayout sfLayout;
    ListView lvListView;
    public View viewFooter;
    TextView tvMessage;


    public int current = 1;
    public boolean isFirst;
    public boolean loading;
    private HomePageAdapter adapter;
    private Handler handler = new Handler();
    private List<RoomListEntity.Records> entities = new ArrayList<>();
    private String longitude = "";
    private String latitude = "";
    private String city = "";
    private String distanceType = "";
    private String houseType = "9";
    private String priceType = "";
    private String leaseState = "9";
    private String isLongRent = "9";
    private LocationClient mLocClient;
    private MyLocationListener myLocationListener = new MyLocationListener();

    public HomePageFragment() {
        // Required empty public constructor
    }


    public static HomePageFragment newInstance() {
        HomePageFragment homePageFragment = new HomePageFragment();

        return homePageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        initView(view);
        listener(view);
        return view;
    }

    private void initView(View view) {
        flRegion = view.findViewById(R.id.flRegion);
        flDistance = view.findViewById(R.id.flDistance);
        flPrice = view.findViewById(R.id.flPrice);
        flHouseType = view.findViewById(R.id.flHouseType);
        etHouse = view.findViewById(R.id.etHouse);
        flNoData = view.findViewById(R.id.flNoData);
        sfLayout = view.findViewById(R.id.sfLayout);
        lvListView = view.findViewById(R.id.lvListView);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterViews();
        getTenantAppMessageNotShowCount();
    }

    void afterViews() {
        etHouse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    onRefresh();
                    return true;
                }

                return false;
            }
        });
        sfLayout.setOnRefreshListener(this);

        viewFooter = this.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        lvListView.addFooterView(viewFooter);
        adapter = new HomePageAdapter(getActivity(), entities);
        lvListView.setAdapter(adapter);
        lvListView.removeFooterView(viewFooter);
        lvListView.setOnScrollListener(onScrollListener);

        startLocation();

        onRefresh();

        PermissionReq.with(this).permissions(
                Permissions.LOCATION
        ).request();
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myLocationListener);
            mLocClient.stop();
            mLocClient = null;
        }
        super.onDestroy();
    }

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000 * 60 * 3);// 设置发起定位请求的间隔时间 ms
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.SetIgnoreCacheException(false);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setEnableSimulateGps(true);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(true);
        mLocClient = new LocationClient(getActivity(), option);
        mLocClient.registerLocationListener(myLocationListener);
        mLocClient.start();
    }


    public void setFlHouseType(String houseType, String leaseState, String isLongRent) {
        this.houseType = houseType;
        this.leaseState = leaseState;
        this.isLongRent = isLongRent;
        onRefresh();
    }

    private void listener(View view) {
        view.findViewById(R.id.flHouseType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flHouseType(v);
            }
        });
        view.findViewById(R.id.flRegion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flRegion(v);
            }
        });
        view.findViewById(R.id.flDistance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flDistance(v);
            }
        });
        view.findViewById(R.id.flPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flPrice(v);
            }
        });
        view.findViewById(R.id.flMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1000);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            getTenantAppMessageNotShowCount();
        }
    }

    public void flHouseType(View view) {
        HouseTypeDialog houseTypeDialog = new HouseTypeDialog();
        houseTypeDialog.setHouseType(Integer.parseInt(houseType));
        houseTypeDialog.setLeaseState(Integer.parseInt(leaseState));
        houseTypeDialog.setIsLongRent(Integer.parseInt(isLongRent));
        houseTypeDialog.show(this, flHouseType);
    }

    public void flRegion(View view) {
        AddRegionDialog addRegionDialog = new AddRegionDialog();
        addRegionDialog.show(this, flRegion);
    }

    public void flDistance(View view) {
        DistanceDialog.show(this, flDistance);
    }

    public void flPrice(View view) {
        PriceDialog.show(this, flPrice);
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
        onRefresh();
    }

    public void setCity(String city) {
        this.city = city;
        onRefresh();
    }

    public void setDistanceType(String distanceType) {
        this.distanceType = distanceType;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    isEnd = false;
                    isFirst = true;
                    current = 1;
                    entities.clear();
                    adapter.notifyDataSetChanged();
                    getOrderList(current);
                } else if (isAdded()) {
                    // A load is running: the refresh waits for it rather than being lost.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }


    public boolean isEnd;
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                if (isEnd) {
                    return;
                }
                if (lvListView.getFooterViewsCount() == 0) {
                    lvListView.addFooterView(viewFooter);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            // Until the first page has arrived, page 1 is asked for again.
                            if (!isFirst) current++;
                            getOrderList(current);
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            boolean enable = false;
            if (lvListView != null && lvListView.getChildCount() > 0) {
                boolean firstItemVisible = lvListView.getFirstVisiblePosition() == 0;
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

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            String latitudeText = String.valueOf(location.getLatitude());
            if (!TextUtils.equals(latitudeText, String.valueOf(Double.MIN_VALUE)) && !TextUtils.isEmpty(latitudeText)) {
                if (isValidNo(latitudeText)) {
                    double latitudeValue = Double.parseDouble(latitudeText);
                    if (latitudeValue > 0) {
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                    }
                }
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private static boolean isValidNo(String val) {
        Pattern p = Pattern.compile("^\\d*(.\\d+)?$");
        return TextUtils.isEmpty(val) ? false : p.matcher(val).matches();
    }

    public void getOrderList(int current) {
        if (etHouse == null) {
            return;
        }
        loading = true;
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("current", String.valueOf(current));
        map.put("size", "10");
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("city", city);
        if (TextUtils.isEmpty(latitude)) {
            distanceType = "9";
        }
        map.put("distanceType", distanceType);
        map.put("priceType", priceType);
        map.put("houseType", houseType);
        map.put("leaseState", leaseState);
        map.put("isLongRent", isLongRent);
        map.put("search", etHouse.getText().toString().trim());
        Call<AppApiResponseBase<RoomListEntity>> call = api.getRoomList(map, CacheData.getString("token", ""));
        call.enqueue(new FragmentCallback<AppApiResponseBase<RoomListEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<RoomListEntity> response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        List<RoomListEntity.Records> datas = response.getData().getRecords();
                        if (isFirst) {
                            isFirst = false;
                            entities.clear();
                            if (datas == null || datas.size() == 0) {
                                flNoData.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                return;
                            } else {
                                flNoData.setVisibility(View.GONE);
                            }
                        }
                        if (datas != null) {
                            entities.addAll(datas);
                        }
                        if (datas == null || datas.size() < 10) {
                            isEnd = true;
                            //移除底部
                            if (lvListView.getFooterViewsCount() > 0) {
                                lvListView.removeFooterView(viewFooter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastShow.show(response.getMessage());
                    // A failure answer steps the page back too, so the next scroll asks for it again.
                    if (!isFirst) HomePageFragment.this.current--;
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<RoomListEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                loading = false;
                //移除底部
                if (lvListView.getFooterViewsCount() > 0) {
                    lvListView.removeFooterView(viewFooter);
                }
                sfLayout.setRefreshing(false);
                if (failed && !isFirst) {
                    HomePageFragment.this.current--;
                }
            }
        });
    }

    public void getTenantAppMessageNotShowCount() {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        Call<AppApiResponseBase<String>> call = api.getTenantAppMessageNotShowCount(CacheData.getString("token", ""));
        call.enqueue(new FragmentCallback<AppApiResponseBase<String>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<String> response) {
                super.onResponse(response);
                if (response.isSuccess()) {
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
}
