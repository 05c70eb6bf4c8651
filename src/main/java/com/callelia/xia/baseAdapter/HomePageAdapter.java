/*
 * Builds room listing rows, each with a rounded photo, title, area, address, rent, deposit text
 * and an elevator tag. Tapping anywhere on a row opens TenantRoomDetailsActivity for that row's
 * room id. Photos load through Glide with rounded corners and default_icon for loading, failure or
 * a null model. An empty URL skips Glide and sets the default image directly.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.content.Intent;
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
import com.callelia.xia.activity.tenant.TenantRoomDetailsActivity;
import com.callelia.xia.rpc.entity.RoomListEntity;
import com.callelia.xia.until.GlideRoundTransform;
import com.bradeno.utils.ScreenUtils;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<RoomListEntity.Records> entities;
    /**
     * Built in the constructor rather than where it is declared, because the corner radius needs
     * the context to convert 4dp into pixels.
     */
    RequestOptions optionsF;

    public HomePageAdapter(Context context, List<RoomListEntity.Records> entities) {
        // The list is held by reference, so the caller's changes appear after
        // notifyDataSetChanged.
        this.entities = entities;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        optionsF = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, ScreenUtils.dip2px(context, 4.0F)))
                .error(R.mipmap.default_icon)
                .placeholder(R.mipmap.default_icon)
                .fallback(R.mipmap.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public RoomListEntity.Records getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_home_page, parent, false);
            holdView = new HoldView(convertView);
        }
        // The holder comes from the tag that the HoldView constructor sets, so new and recycled
        // rows are handled alike.
        holdView = (HoldView) convertView.getTag();
        final RoomListEntity.Records records = getItem(position);
        // An empty or null picture URL clears any pending load and sets default_icon directly, so a
        // recycled row does not keep, or later get, the previous room's image.
        if (TextUtils.isEmpty(records.getRoomPic1())) {
            Glide.with(context).clear(holdView.imgRoomPic);
            holdView.imgRoomPic.setImageResource(R.mipmap.default_icon);
        } else {
            // Glide is bound to the adapter's context, and each load replaces any request still
            // pending on this recycled image view.
            Glide.with(context)
                    .load(records.getRoomPic1())
                    .apply(optionsF)
                    .into(holdView.imgRoomPic);
        }
        holdView.tvHouseTitle.setText(records.getHouseTitle());
        holdView.tvRoomArea.setText(records.getRoomArea());
        holdView.tvAddress.setText(records.getAddress());
        // Rent, area and the other texts are shown exactly as the entity returns them, with no
        // formatting here.
        holdView.tvRental.setText(records.getRental());
        // The house-type view displays the deposit method text.
        holdView.tvHouseType.setText(records.getDepositWay());
        // Both branches set visibility, so a recycled row from a room with an elevator does not
        // keep the tag.
        if (records.getIsElevator()) {
            holdView.tvIsElevator.setVisibility(View.VISIBLE);
        } else {
            holdView.tvIsElevator.setVisibility(View.GONE);
        }
        // The listener covers the whole row and replaces the one a recycled row carried, so a tap
        // opens the room bound last.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TenantRoomDetailsActivity.class);
                // Because records is final, the click sends this row's room id as the "roomId"
                // extra.
                intent.putExtra("roomId", records.getRoomId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holder for the seven row views, stored as the row's tag by its constructor.
     */
    public class HoldView {
        public ImageView imgRoomPic;
        public TextView tvHouseTitle;
        public TextView tvRoomArea;
        public TextView tvAddress;
        public TextView tvHouseType;
        public TextView tvIsElevator;
        public TextView tvRental;

        public HoldView(View v) {
            imgRoomPic = v.findViewById(R.id.imgRoomPic);
            tvHouseTitle = v.findViewById(R.id.tvHouseTitle);
            tvRoomArea = v.findViewById(R.id.tvRoomArea);
            tvAddress = v.findViewById(R.id.tvAddress);
            tvHouseType = v.findViewById(R.id.tvHouseType);
            tvIsElevator = v.findViewById(R.id.tvIsElevator);
            tvRental = v.findViewById(R.id.tvRental);
            v.setTag(this);
        }
    }
}
