/*
 * Lists facility names supplied by the caller, one row each, with the name as text and a matching
 * icon. For each position, getView reads the name once for the label and again for getFacility.
 * getFacility turns the name into a mipmap resource id by exact string match, using the same ten
 * names that SupportingFacilitiesAdapter offers.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelia.xia.R;

import java.util.List;

public class TenantRoomDetailsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    /**
     * Stored by reference, not copied, so later edits by the caller appear once the list is
     * redrawn.
     */
    private List<String> facility;

    public TenantRoomDetailsAdapter(Context context, List<String> facility) {
        this.layoutInflater = LayoutInflater.from(context);
        this.facility = facility;
    }

    @Override
    public int getCount() {
        return facility.size();
    }

    @Override
    public String getItem(int position) {
        return facility.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_tenant_room_details, parent, false);
            // The HoldView constructor tags the new row with itself, which lets the getTag cast
            // below work for both fresh and recycled rows.
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();
        holdView.tvFacility.setText(getItem(position));
        int imgRes = getFacility(getItem(position));
        holdView.imgFacility.setImageResource(imgRes);
        return convertView;
    }

    /**
     * The match must be exact, so a name with extra spaces or different characters falls through
     * to the default and returns -1 instead of a resource id.
     */
    private int getFacility(String s) {
        switch (s) {
            case "洗衣机":
                return R.mipmap.washing_machine;

            case "空调":
                return R.mipmap.kong_tiao;

            case "衣柜":
                return R.mipmap.yi_gui;

            case "电视":
                return R.mipmap.dian_shi;

            case "冰箱":
                return R.mipmap.bing_xiang;

            case "热水器":
                return R.mipmap.re_shui;

            case "床":
                return R.mipmap.chuang;

            case "暖气":
                return R.mipmap.nuan_qi;

            case "宽带":
                return R.mipmap.wifi;

            case "天然气":
                return R.mipmap.tian_ran;

            default:
                return -1;
        }
    }

    public class HoldView {
        public ImageView imgFacility;
        public TextView tvFacility;

        public HoldView(View view) {
            imgFacility = view.findViewById(R.id.imgFacility);
            tvFacility = view.findViewById(R.id.tvFacility);
            view.setTag(this);
        }
    }
}
