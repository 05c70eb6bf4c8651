/*
 * Shows one room's lease details (landlord name, phone and round avatar, lease time, rent, deposit
 * method and emergency password) above a list of residents. onCreate reads the roomId extra, binds
 * the views, then afterView attaches the adapter to the shared stayInListEntities list and asks
 * the presenter to load. addData copies the public entity field into the views and refills that
 * list, and does nothing while entity is null. The delete tap goes to the presenter, and the
 * lease-change tap opens a dialog.
 */
package com.callelia.xia.activity.houseList;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.CheckDetailsBaseAdapter;
import com.callelia.xia.dialog.ChangeLeaseDialog;
import com.callelia.xia.presenter.CheckDetailsPresenter;
import com.callelia.xia.rpc.entity.StayInListEntity;
import com.callelia.xia.rpc.entity.TenementDetailEntity;
import com.callelia.xia.until.GlideCircleTransform;
import com.bradeno.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckDetailsActivity extends BaseActivity {
    TextView tvLandlordName;
    TextView tvLandlordPhone;
    TextView tvLeaseTime;
    TextView tvRental;
    TextView tvDepositWay;
    TextView tvEmergencyPwd;
    ListView lvListView;
    ImageView imgLandlordHear;

    public CheckDetailsBaseAdapter adapter;
    public TenementDetailEntity entity;
    public CheckDetailsPresenter presenter = new CheckDetailsPresenter(this);
    /**
     * The adapter keeps this same list object, so it must be cleared and refilled in place rather
     * than replaced, or the ListView would keep showing the old rows.
     */
    public List<StayInListEntity> stayInListEntities = new ArrayList<>();
    public String roomId;

    /**
     * Avatar options: center-cropped, then cut to a circle; the default head image shows while
     * loading, on error and for a null URL; both the source and the transformed image are
     * disk-cached.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.default_head)
            .placeholder(R.mipmap.default_head)
            .fallback(R.mipmap.default_head).transform(new GlideCircleTransform())    //圆形头像
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_details);
        // roomId is null when the starting intent carries no such extra.
        roomId = getIntent().getStringExtra("roomId");
        initView();
        afterView();
    }

    private void initView() {
        tvLandlordName = findViewById(R.id.tvLandlordName);
        tvLandlordPhone = findViewById(R.id.tvLandlordPhone);
        tvLeaseTime = findViewById(R.id.tvLeaseTime);
        tvRental = findViewById(R.id.tvRental);
        tvDepositWay = findViewById(R.id.tvDepositWay);
        tvEmergencyPwd = findViewById(R.id.tvEmergencyPwd);
        lvListView = findViewById(R.id.lvListView);
        imgLandlordHear = findViewById(R.id.imgLandlordHear);
    }

    /**
     * Must run after initView, because lvListView is null until then; the adapter is bound before
     * the load, so the list starts empty.
     */
    void afterView() {
        adapter = new CheckDetailsBaseAdapter(this, stayInListEntities);
        lvListView.setAdapter(adapter);
        presenter.getTenementList();
    }

    /**
     * 删除房间
     */
    public void tvDeleteListing(View view) {
        // Deletion is left wholly to the presenter; this method neither refreshes the views nor
        // closes the screen.
        presenter.deleteRoom();
    }

    /**
     * 变更租约
     */
    public void tvChangeLease(View view) {
        ChangeLeaseDialog dialog = new ChangeLeaseDialog(this);
        dialog.show();
    }

    /**
     * 添加数据展示
     */
    public void addData() {
        if (entity == null) {
            return;
        }
        tvLandlordName.setText(entity.getLandlordName());
        tvLandlordPhone.setText(entity.getLandlordPhone());
        // A null or empty avatar URL skips Glide, so the layout's own image stays and the fallback
        // option is not reached.
        if (!TextUtils.isEmpty(entity.getLandlordHear())){
            Glide.with(this).load(entity.getLandlordHear()).apply(options).into(imgLandlordHear);
        }
        // The lease time text comes from the entity's settingTime method rather than a raw field.
        tvLeaseTime.setText(entity.settingTime());
        tvRental.setText(entity.getRental());
        tvDepositWay.setText(entity.getDepositWay());
        tvEmergencyPwd.setText(entity.getEmergencyPwd());
        // The list is refilled, so a reload after a lease change shows each resident once.
        stayInListEntities.clear();
        // A null or empty resident list leaves the list empty after the clear above.
        if (entity.getStayInList() != null && entity.getStayInList().size()>0){
            stayInListEntities.addAll(entity.getStayInList());
        }
        adapter.notifyDataSetChanged();
    }

}
