/*
 * Shows the people staying in a listing for CheckDetailsActivity, as rows with a round avatar,
 * name, phone and ID field. Every row shares one Glide RequestOptions for its avatar. Each row's
 * delete control opens an UnbindDialog built from the activity, the entry's id and the row
 * position at bind time.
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
import com.callelia.xia.activity.houseList.CheckDetailsActivity;
import com.callelia.xia.dialog.UnbindDialog;
import com.callelia.xia.rpc.entity.StayInListEntity;
import com.callelia.xia.until.GlideCircleTransform;

import java.util.List;

public class CheckDetailsBaseAdapter extends BaseAdapter {

    private CheckDetailsActivity activity;
    private LayoutInflater layoutInflater;
    private List<StayInListEntity> stayInListEntities;
    /**
     * Shared by every row. It crops the image to fill the view, then draws it as a circle. It
     * shows default_head while loading, on error and when the model is null, and ALL caches both
     * the source and the transformed images on disk.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.default_head)
            .placeholder(R.mipmap.default_head)
            .fallback(R.mipmap.default_head)
            .transform(new GlideCircleTransform())
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public CheckDetailsBaseAdapter(CheckDetailsActivity activity, List<StayInListEntity> stayInListEntities) {
        layoutInflater = LayoutInflater.from(activity);
        // The list is kept by reference, so the caller's edits show up after notifyDataSetChanged.
        this.stayInListEntities = stayInListEntities;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return stayInListEntities.size();
    }

    @Override
    public StayInListEntity getItem(int position) {
        return stayInListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids are not tied to entries when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckDetailsBaseAdapter.HoldView holdView = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_check_details, parent, false);
            holdView = new CheckDetailsBaseAdapter.HoldView(convertView);
        }
        // Reads the holder from the tag, which the HoldView constructor sets on new rows and which
        // recycled rows already carry.
        holdView = (CheckDetailsBaseAdapter.HoldView) convertView.getTag();
        final StayInListEntity entity = getItem(position);
        // An empty or null URL clears any pending load and sets default_head directly. Without it,
        // a recycled row would keep, or later get, the previous person's picture.
        if (TextUtils.isEmpty(entity.getT_img())) {
            Glide.with(activity).clear(holdView.imgHeader);
            holdView.imgHeader.setImageResource(R.mipmap.default_head);
        } else {
            // Passing the activity ties the Glide request to that activity's lifecycle.
            Glide.with(activity).load(entity.getT_img()).apply(options).into(holdView.imgHeader);
        }
        // Every text field is set on each call, so a recycled row never shows the previous
        // person's name, phone or ID.
        holdView.tvUserName.setText(entity.name());
        holdView.tvPhone.setText(entity.phone());
        holdView.tvSfz.setText(entity.sfz());
        holdView.tvDeleteListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, so it matches the
                // entry only while the list stays unchanged until the dialog uses it.
                new UnbindDialog(activity, entity.getId(), position).show();
            }
        });

        return convertView;
    }

    /**
     * A private holder that stores itself as the row's tag, letting getView reuse the five
     * looked-up views.
     */
    private class HoldView {
        public ImageView imgHeader;
        public TextView tvUserName;
        public TextView tvDeleteListing;
        public TextView tvSfz;
        public TextView tvPhone;

        public HoldView(View v) {
            imgHeader = v.findViewById(R.id.imgHeader);
            tvUserName = v.findViewById(R.id.tvUserName);
            tvDeleteListing = v.findViewById(R.id.tvDeleteListing);
            tvSfz = v.findViewById(R.id.tvSfz);
            tvPhone = v.findViewById(R.id.tvPhone);
            v.setTag(this);
        }
    }
}
