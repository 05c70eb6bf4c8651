/*
 * Binds HomeStateListEntity.Records for ApplicationAdmissionFragment: each row shows a room photo
 * loaded with Glide plus the record's text fields, and an action button whose label, colour,
 * enabled state and visibility follow statusStr. Taps on that button call back into the fragment,
 * which owns the delete and payment requests; the adapter only picks which one by status.
 */
package com.callelia.xia.baseAdapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.ApplicationAdmissionFragment;
import com.callelia.xia.rpc.entity.HomeStateListEntity;

import java.util.List;

public class ApplicationAdmissionAdapter extends BaseAdapter {

    private List<HomeStateListEntity.Records> entities;
    private LayoutInflater layoutInflater;
    /**
     * Supplies both the Activity used for inflating and for Glide and the button callbacks;
     * getActivity returns null before the fragment is attached, and LayoutInflater.from would then
     * fail, so the adapter must be built after attachment.
     */
    private ApplicationAdmissionFragment fragment;
    /**
     * One options object reused for every row's request; ALL keeps both the downloaded data and
     * the center-cropped result on disk, so scrolling back to a row loads from cache.
     */
    RequestOptions optionsF = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.default_icon)//图片加载失败后，显示的图片
            .placeholder(R.mipmap.default_icon) //图片加载出来前，显示的图片
            .fallback(R.mipmap.default_icon)//url为空的时候,显示的图片
            .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存

    public ApplicationAdmissionAdapter(ApplicationAdmissionFragment fragment, List<HomeStateListEntity.Records> entities) {
        this.entities = entities;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public int getCount() {
        return entities.size();
    }


    @Override
    public HomeStateListEntity.Records getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_application_admission, parent, false);
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();

        HomeStateListEntity.Records records = getItem(i);


        // With an empty URL the default icon is set directly, after clearing any request still
        // loading into this recycled row.
        if (!TextUtils.isEmpty(records.getRoomPic1())) {
            // Passing the row's ImageView to into() cancels any earlier request for that view, so
            // a recycled row does not show the previous record's photo.
            Glide.with(fragment.getActivity()).load(records.getRoomPic1()).apply(optionsF).into(holdView.imgRoomPic1);
        } else {
            Glide.with(fragment.getActivity()).clear(holdView.imgRoomPic1);
            holdView.imgRoomPic1.setImageResource(R.mipmap.default_icon);
        }
        holdView.tvHouseTitle.setText(records.getHouseTitle());
        holdView.tvDepositWay.setText(records.getDepositWay());
        holdView.tvRoomArea.setText(records.getRoomArea());
        holdView.tvAddress.setText(records.getAddress());
        holdView.tvStartTime.setText(records.getTime());
        holdView.tvLandlordPhone.setText(records.getLandlordPhone());
        holdView.tvRental.setText(records.getRental());
        // tvStatus shows getStatus as text, while the button logic below keys off getStatusStr, a
        // separate value.
        holdView.tvStatus.setText(records.getStatus());

        // statusStr selects the button state: "1" gives an enabled blue delete-review button, "3"
        // or "4" a gray disabled paid label, "2" an enabled blue pay button, and any other value,
        // null included, hides the button.
        if (TextUtils.equals(records.getStatusStr(), "1")) {
            //删除审核
            holdView.tvPayRoom.setText("删除审核");
            holdView.tvPayRoom.setBackgroundResource(R.drawable.bg_application_blue);
            holdView.tvPayRoom.setEnabled(true);
            holdView.tvPayRoom.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(records.getStatusStr(), "3") || TextUtils.equals(records.getStatusStr(), "4")) {
            //已支付
            holdView.tvPayRoom.setText("已支付");
            holdView.tvPayRoom.setBackgroundResource(R.drawable.bg_application_gray);
            holdView.tvPayRoom.setEnabled(false);
            holdView.tvPayRoom.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(records.getStatusStr(), "2")) {
            //支付房费
            holdView.tvPayRoom.setText("支付房费");
            holdView.tvPayRoom.setBackgroundResource(R.drawable.bg_application_blue);
            holdView.tvPayRoom.setEnabled(true);
            holdView.tvPayRoom.setVisibility(View.VISIBLE);

        } else {
            holdView.tvPayRoom.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so the captured records belongs to the row's
        // current position; status "1" deletes by hId, and the other branch serves status "2",
        // since "3" and "4" disable the button and other statuses hide it.
        holdView.tvPayRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(records.getStatusStr(), "1")) {
                    fragment.removeHomeState(records.gethId());
                } else {
                    fragment.getExpensesStatementListPay(records.gethId());
                }
            }
        });

        return convertView;
    }


    public class HoldView {

        public ImageView imgRoomPic1;
        public TextView tvHouseTitle;
        public TextView tvDepositWay;
        public TextView tvRoomArea;
        public TextView tvAddress;
        public TextView tvStartTime;
        public TextView tvLandlordPhone;
        public TextView tvRental;
        public TextView tvStatus;
        public TextView tvPayRoom;

        public HoldView(View view) {
            imgRoomPic1 = view.findViewById(R.id.imgRoomPic1);
            tvDepositWay = view.findViewById(R.id.tvDepositWay);
            tvHouseTitle = view.findViewById(R.id.tvHouseTitle);
            tvRoomArea = view.findViewById(R.id.tvRoomArea);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvStartTime = view.findViewById(R.id.tvStartTime);
            tvLandlordPhone = view.findViewById(R.id.tvLandlordPhone);
            tvRental = view.findViewById(R.id.tvRental);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvPayRoom = view.findViewById(R.id.tvPayRoom);
            view.setTag(this);
        }
    }
}
