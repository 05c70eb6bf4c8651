/*
 * Shows a three-column drop-down below the given layout for picking a province, a city and a
 * region from the address database, then hands the chosen text to the home page fragment. Each
 * column's adapter is bound to one of the instance lists. addCity and addRegions therefore refill
 * those lists in place and notify the adapter rather than building new adapters. A pick in one
 * column reloads the columns to its right. The current names live in fields that outlast the
 * popup, so a later show on the same instance reselects earlier picks where they still exist.
 */
package com.callelia.xia.dialog;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.HomePageFragment;
import com.callelia.xia.baseAdapter.AddRegionAdapter;
import com.callelia.xia.baseAdapter.SelectAddRegionAdapter;
import com.bradeno.utils.address.Address;
import com.bradeno.utils.address.AddressDBHelper;
import com.bradeno.utils.address.AddressDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 类的功能描述：   添加地区弹框
 **/
public class AddRegionDialog {
    /**
     * Province names for the first column. Only addProvince fills this list, and adapterProvince
     * reads it by reference.
     */
    private List<String> mProvinceList = new ArrayList<>();
    private AddRegionAdapter adapterProvince;
    /**
     * Names of the current picks. After a click, a 不限 pick is stored as an empty string, while
     * addCity and addRegions can leave 不限 itself; the confirm button treats both alike.
     */
    private String mCurrentProvince;
    private String mCurrentCity;
    private List<String> mCityList = new ArrayList<>();
    private AddRegionAdapter adapterCity;
    private String mCurrentRegions;
    private List<String> mRegionsList = new ArrayList<>();
    private SelectAddRegionAdapter adapterRegions;
    private HomePageFragment fragment;

    public void show(final HomePageFragment fragment, FrameLayout fl) {
        this.fragment = fragment;
        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.popup_add_region, null);
        ListView lvOne = contentView.findViewById(R.id.lvOne);
        ListView lvTwo = contentView.findViewById(R.id.lvTwo);
        ListView lvThree = contentView.findViewById(R.id.lvThree);
        // The adapters take the live lists, so a later clear and addAll on a list, followed by
        // notifyDataSetChanged, redraws that column.
        adapterProvince = new AddRegionAdapter(fragment.getActivity(), mProvinceList);
        adapterCity = new AddRegionAdapter(fragment.getActivity(), mCityList);
        adapterRegions = new SelectAddRegionAdapter(fragment.getActivity(), mRegionsList);
        lvOne.setAdapter(adapterProvince);
        lvTwo.setAdapter(adapterCity);
        lvThree.setAdapter(adapterRegions);
        // The popup is full width, as tall as its content, and focusable because of the final
        // true.
        PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOutsideTouchable(false);
        pw.showAsDropDown(fl, 0, 0);
        pw.update();
        contentView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.tvDetermine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four municipalities skip the city column. They produce the name plus 市, then
                // a comma and the region unless the region is 不限. Other provinces produce 省, then
                // the city and the region, each dropped when it is 不限 (blank once picked). For
                // example, province A, city B and region 不限 give "A省,B".
                if (TextUtils.equals(mCurrentProvince, "北京") ||
                        TextUtils.equals(mCurrentProvince, "重庆") ||
                        TextUtils.equals(mCurrentProvince, "上海") ||
                        TextUtils.equals(mCurrentProvince, "天津")) {
                    fragment.setCity(mCurrentProvince + "市" +
                            (TextUtils.isEmpty(mCurrentRegions) || TextUtils.equals(mCurrentRegions, "不限") ? "" : "," + mCurrentRegions).toString());
                } else {
                    fragment.setCity(mCurrentProvince + "省" +
                            (TextUtils.isEmpty(mCurrentCity) || TextUtils.equals(mCurrentCity, "不限") ? "" : "," + mCurrentCity).toString()
                            + (TextUtils.isEmpty(mCurrentRegions) || TextUtils.equals(mCurrentRegions, "不限") ? "" : "," + mCurrentRegions).toString());
                }
                pw.dismiss();
            }
        });
        lvOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterProvince.setIndex(position);
                adapterProvince.notifyDataSetChanged();
                mCurrentProvince = mProvinceList.get(position);
                // Reloads the city column, which reloads the regions in turn. A city named the
                // same as the old pick stays selected in the new province; otherwise the column
                // falls back to 不限.
                addCity(mProvinceList.get(position));
            }
        });
        lvTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterCity.setIndex(position);
                adapterCity.notifyDataSetChanged();
                mCurrentCity = mCityList.get(position);
                // Regions are loaded before the blanking below. Choosing 不限 therefore queries
                // regions for the name 不限 and then clears both picks, so the stored region is
                // empty whatever addRegions chose.
                addRegions(mCurrentCity);
                if (TextUtils.equals(mCurrentCity, "不限")) {
                    mCurrentCity = "";
                    mCurrentRegions = "";
                }
            }
        });
        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterRegions.setIndex(position);
                adapterRegions.notifyDataSetChanged();
                // A region pick changes only this field. The province and city columns stay as
                // they are.
                mCurrentRegions = mRegionsList.get(position);
                if (TextUtils.equals(mCurrentRegions, "不限")) {
                    mCurrentRegions = "";
                }
            }
        });
        // This runs last because it fills the lists through the adapters created above and uses
        // the stored fragment. Through addCity and addRegions it fills all three columns before
        // any click.
        addProvince();
    }

    /**
     * 添加省
     */
    private void addProvince() {
        List<Address> list = AddressDBHelper.getInstance(fragment.getActivity()).getProvinces();
        // Index of the province to select: the last entry whose name equals mCurrentProvince, or 0
        // when there is no earlier pick or no match.
        int mPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(mCurrentProvince) && TextUtils.equals(mCurrentProvince,
                    list.get(i).getAddressName())) {
                mPosition = i;
            }
            mProvinceList.add(list.get(i).getAddressName());
        }
        // On a first show this selects the first province. With no provinces at all, get(0)
        // throws.
        mCurrentProvince = mProvinceList.get(mPosition);
        adapterProvince.notifyDataSetChanged();
        addCity(mCurrentProvince);
    }

    /**
     * 添加市
     */
    private void addCity(String province) {
        // The cities come back as a Set, so their order on screen is the set's iteration order.
        Set<String> list = AddressDBHelper.getInstance(fragment.getActivity()).getCitysByProvince(province);
        List<String> sList = new ArrayList<>();
        // 不限 is always index 0, so a fallback position of 0 selects it, and the cities count from 1.
        sList.add("不限");
        int position = 1;
        int mPosition = 0;
        for (String s : list) {
            if (!TextUtils.isEmpty(mCurrentCity) && TextUtils.equals(mCurrentCity, s)) {
                mPosition = position;
            }
            sList.add(s);
            position++;
        }
        // mPosition is at most the set size, so this is always an entry of sList. With no earlier
        // city it is 不限.
        mCurrentCity = sList.get(mPosition);
        mCityList.clear();
        mCityList.addAll(sList);
        adapterCity.notifyDataSetChanged();
        // This passes the possibly reselected city, so a region from before can survive a province
        // change if the city name also matched.
        addRegions(mCurrentCity);
    }

    private void addRegions(String city) {
        List<AddressDetail> list = AddressDBHelper.getInstance(fragment.getActivity()).get4LevelRegionsByCity(city);
        List<String> sList = new ArrayList<>();
        sList.add("不限");
        int position = 1;
        int mPosition = 0;
        for (AddressDetail address : list) {
            // The matching works as in addCity. For mCurrentRegions X and regions [A, X], sList
            // becomes [不限, A, X], X is counted at position 2 and stays picked; with no match the
            // pick falls back to 不限 at 0.
            if (!TextUtils.isEmpty(mCurrentRegions) && TextUtils.equals(mCurrentRegions, address.getRegion())) {
                mPosition = position;
            }
            sList.add(address.getRegion());
            position++;
        }
        // mPosition never exceeds the number of regions added, so this index is always in range.
        mCurrentRegions = sList.get(mPosition);
        mRegionsList.clear();
        mRegionsList.addAll(sList);
        adapterRegions.notifyDataSetChanged();
    }
}
