/*
 * Shows a bottom dialog with three linked pickers for province, city and area, all read from
 * AddressDBHelper, and mirrors the chosen combination in a text label. Building the view fills the
 * province picker, and that fill cascades into addCity and then addAreas; each level chooses an
 * entry and feeds its name or code to the next level. When the user picks a new entry, the cascade
 * restarts from the changed level downward, with lower levels set back to their first entry. The
 * mCurrent fields hold the live selection that all of these steps read and overwrite.
 */
package com.callelia.xia.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.ui.view.PickerView;
import com.bradeno.utils.ToastShow;
import com.bradeno.utils.address.Address;
import com.bradeno.utils.address.AddressDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CustomerAddressDialog implements PickerView.onSelectListener {

    private BaseDialog mDialog;
    private PickerView pv_city, pv_province, pv_area;
    /**
     * The full constructor seeds these so matching entries are preselected; after that, each
     * cascade step overwrites them with what the pickers actually show.
     */
    private String mCurrentCity, mCurrentProvince, mCurrentArea;
    private ListingRegistrationActivity activity;
    private String mDetailedAddress;
    private int type;
    private TextView tv_customer_address;

    /**
     * Preselects the given province, city and area only where they equal database names exactly; a
     * null or empty province turns preselection off for every level.
     */
    public CustomerAddressDialog(ListingRegistrationActivity activity, int type, String mCurrentProvince, String mCurrentCity, String mCurrentArea, String mDetailedAddress) {
        this.activity = activity;
        this.mCurrentArea = mCurrentArea;
        this.mCurrentCity = mCurrentCity;
        this.mCurrentProvince = mCurrentProvince;
        this.mDetailedAddress = mDetailedAddress;
        this.type = type;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_customer_address, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(contentView)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(true);
        initView(contentView);
    }

    /**
     * Leaves the mCurrent fields null, so addProvince runs with flag false and every picker starts
     * at index 0.
     */
    public CustomerAddressDialog(ListingRegistrationActivity activity) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_customer_address, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(contentView)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(true);
        initView(contentView);
    }

    private void initView(View contentView) {
        tv_customer_address   = contentView.findViewById(R.id.tv_customer_address);
        pv_province = contentView.findViewById(R.id.pv_province);
        pv_city     = contentView.findViewById(R.id.pv_city);
        pv_area     = contentView.findViewById(R.id.pv_area);
        // One listener serves all three pickers; onSelect tells them apart by view id.
        pv_province.setOnSelectListener(this);
        pv_city.setOnSelectListener(this);
        pv_area.setOnSelectListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addAreas fills this label during construction, so the check only stops
                // confirmation when the joined names are empty.
                if (TextUtils.isEmpty(tv_customer_address.getText().toString())) {
                    ToastShow.show("请选择省市区");
                    return;
                }
                cancel();
            }
        });
        // Starts the cascade, so all three pickers and the label are populated before the dialog
        // is first shown.
        addProvince();
    }

    private void addProvince() {
        // flag turns preselection on for this initial cascade only; onSelect passes false so lower
        // levels reset to their first entry.
        boolean flag = !TextUtils.isEmpty(mCurrentProvince);
        List<Address> provinces = AddressDBHelper.getInstance(activity).getProvinces();
        int index = 0;
        List<String> strings = new ArrayList<>();
        for(int i = 0; i < provinces.size(); i++){
            // If a name occurs twice, the later position wins, because each match overwrites
            // index.
            if(flag && !TextUtils.isEmpty(mCurrentProvince) && TextUtils.equals(mCurrentProvince, provinces.get(i).getAddressName())){
                index = i;
            }
            strings.add(provinces.get(i).getAddressName());
        }
        pv_province.setData(strings);
        pv_province.setSelected(index);
        // Replacing the field with the shown name normalises input that didn't match; for example,
        // a province "X" absent from the list becomes the first province. The lookup needs at
        // least one province, since get(0) on an empty list throws.
        mCurrentProvince = strings.get(index);
        addCity(flag, mCurrentProvince);
    }

    private void addCity(boolean flag, String province) {
        Set<String> citys = AddressDBHelper.getInstance(activity).getCitysByProvince(province);
        List<String> strings = new ArrayList<>();
        int index = 0;
        int i = 0;
        // Positions follow the iteration order of the returned Set, and i counts them in that
        // order so index lines up with strings.
        for(String city : citys){
            if(flag && !TextUtils.isEmpty(mCurrentCity) && TextUtils.equals(mCurrentCity, city)){
                index = i;
            }
            strings.add(city);
            i++;
        }
        pv_city.setData(strings);
        pv_city.setSelected(index);
        mCurrentCity = strings.get(index);
        // Areas are looked up by city code, so the code is first resolved from the province and
        // city names.
        String city_code = AddressDBHelper.getInstance(activity).getCodeFromCity(province, mCurrentCity);
        addAreas(flag, city_code);
    }

    private void addAreas(boolean flag, String city_code) {
        List<Address> areas = AddressDBHelper.getInstance(activity).getCountysByCityCode(city_code);
        int index = 0;
        List<String> strings = new ArrayList<>();
        for(int i = 0; i < areas.size(); i++){
            if(flag && !TextUtils.isEmpty(mCurrentArea) && TextUtils.equals(mCurrentArea, areas.get(i).getAddressName())){
                index = i;
            }
            strings.add(areas.get(i).getAddressName());
        }
        // Like the other levels, this needs a non-empty area list for get(index) to succeed.
        mCurrentArea = strings.get(index);
        pv_area.setData(strings);
        pv_area.setSelected(index);
        // Names are joined with no separator; for example, "A", "B" and "C" give "ABC".
        tv_customer_address.setText(mCurrentProvince + mCurrentCity + mCurrentArea);
    }


    /**
     * mDialog is set to null after dismissal, so show() on this instance does nothing afterwards
     * and a new dialog has to be built.
     */
    public void cancel() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }


    @Override
    public void onSelect(PickerView pickerview, String data) {
        // A new province rebuilds cities with flag false, which also resets areas to the first
        // entry of the first city.
        if(pickerview.getId() == R.id.pv_province){
            mCurrentProvince = data;
            addCity(false, data);
        } else if(pickerview.getId() == R.id.pv_city){
            mCurrentCity = data;
            // The city code comes from the stored province plus the new city, so mCurrentProvince
            // must already hold the shown province.
            String code = AddressDBHelper.getInstance(activity).getCodeFromCity(mCurrentProvince, mCurrentCity);
            addAreas(false, code);
        }else if (pickerview.getId()==R.id.pv_area){
            mCurrentArea=data;
            // Only the label changes here; an area change has no lower level to rebuild.
            tv_customer_address.setText(mCurrentProvince + mCurrentCity + mCurrentArea);
        }
    }

    @Override
    public void onSelect(PickerView pickerview, int selected) {

    }

}
