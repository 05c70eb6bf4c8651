/*
 * Landlord home screen: each of the five tab handlers sets selectIndex, then calls switchFragment
 * and then updateTabBarStatus, in that order. switchFragment finds a tab's fragment by a tag that
 * is the tab number as a string. It builds the fragment through getFragmentWithType only when the
 * FragmentManager holds none, and swaps it in with one transaction that hides the other tabs and
 * leaves the chosen one shown and resumed. currentFragment carries the tab on display between
 * calls, so choosing that tab again runs no transaction. Tab fragments are hidden and never
 * removed, so each keeps its state while another tab is shown.
 */
package com.callelia.xia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.AppointmentRecordFragment;
import com.callelia.xia.activity.fragment.HouseListFragment;
import com.callelia.xia.activity.fragment.HousingIncomeFragment;
import com.callelia.xia.activity.fragment.MeFragment;
import com.callelia.xia.activity.fragment.WaterElectricityFragment;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.ui.utils.ActivityLifeManager;

public class MainActivity extends BaseActivity {

    /**
     * Tab numbers 1 to 5 double as fragment tags through String.valueOf, so tab 3 lives under the
     * tag "3"; the numbers must stay distinct for the lookups to work.
     */
    public static final int TAB_HOME_HOUSE_LIST = 1;  //房源列表
    public static final int TAB_HOME_APPOINTMENT_RECORD = 2; //预约看房
    public static final int TAB_HOME_WATER_ELECTRICITY = 3;  //水电煤录入
    public static final int TAB_HOME_HOUSING_INCOME = 4;     //房源收益
    public static final int TAB_HOME_ME = 5;                 //我的

    ImageView imgHouseList;
    ImageView imgAppointmentRecord;
    ImageView imgWaterElectricity;
    ImageView imgHousingIncome;
    ImageView imgMe;
    TextView tvHouseList;
    TextView tvAppointmentRecord;
    TextView tvWaterElectricity;
    TextView tvHousingIncome;
    TextView tvMe;
    /**
     * Tab containers; updateTabBarStatus marks only the one matching the chosen tab as selected
     * and clears the rest.
     */
    LinearLayout layHouseList;
    LinearLayout layAppointmentRecord;
    LinearLayout layWaterElectricity;
    LinearLayout layHousingIncome;
    LinearLayout layMe;
    /**
     * Number of the tab last chosen; it is written before each switch and starts at the house list
     * tab.
     */
    public int selectIndex = 1;
    /**
     * Fragment on display, compared by identity in switchFragment; it starts null, so the first
     * switch after creation always runs a transaction.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first: afterView ends in updateTabBarStatus, which calls setSelected
        // on the layout fields, and those are null until findViewById fills them.
        initView();
        afterView();
    }

    private void initView() {
        imgHouseList = findViewById(R.id.imgHouseList);
        imgAppointmentRecord = findViewById(R.id.imgAppointmentRecord);
        imgWaterElectricity = findViewById(R.id.imgWaterElectricity);
        imgHousingIncome = findViewById(R.id.imgHousingIncome);
        imgMe = findViewById(R.id.imgMe);
        tvHouseList = findViewById(R.id.tvHouseList);
        tvAppointmentRecord = findViewById(R.id.tvAppointmentRecord);
        tvWaterElectricity = findViewById(R.id.tvWaterElectricity);
        tvHousingIncome = findViewById(R.id.tvHousingIncome);
        tvMe = findViewById(R.id.tvMe);
        layHouseList = findViewById(R.id.layHouseList);
        layAppointmentRecord = findViewById(R.id.layAppointmentRecord);
        layWaterElectricity = findViewById(R.id.layWaterElectricity);
        layHousingIncome = findViewById(R.id.layHousingIncome);
        layMe = findViewById(R.id.layMe);
    }

    void afterView() {
        ActivityLifeManager.getInstance().finishActivityExcept(MainActivity.class);

        // Every creation opens on the house list tab; after a recreation the tag lookup finds the
        // fragment the FragmentManager restored instead of building a second one.
        selectIndex = TAB_HOME_HOUSE_LIST;
        switchFragment(selectIndex);
        updateTabBarStatus(selectIndex);

    }

    /**
     * The public void(View) shape is what android:onClick in a layout needs; nothing in this class
     * calls these five handlers, and they differ only in the tab number they store.
     */
    public void layHouseList(View v) {//房源列表
        selectIndex = TAB_HOME_HOUSE_LIST;
        switchFragment(selectIndex);
        updateTabBarStatus(selectIndex);
    }

    public void layAppointmentRecord(View v) {//预约看房
        selectIndex = TAB_HOME_APPOINTMENT_RECORD;
        switchFragment(selectIndex);
        updateTabBarStatus(selectIndex);
    }

    public void layWaterElectricity(View v) {//水电煤录入
        selectIndex = TAB_HOME_WATER_ELECTRICITY;
        switchFragment(selectIndex);
        updateTabBarStatus(selectIndex);
    }

    public void layHousingIncome(View v) {//房源收益
        selectIndex = TAB_HOME_HOUSING_INCOME;
        switchFragment(selectIndex);
        updateTabBarStatus(selectIndex);

    }

    public void layMe(View v) {//我的
        selectIndex = TAB_HOME_ME;
        switchFragment(selectIndex);
        updateTabBarStatus(selectIndex);

    }

    /**
     * Passes no arguments, so the fragment's existing arguments are left as they are.
     */
    private void switchFragment(int type){
        switchFragment(type, null);
    }

    /**
     * Example: on tab 1, choosing tab 3 for the first time finds no tag "3", so a new fragment is
     * built, tab 1 is hidden and capped at STARTED, and the new fragment is added to flContext
     * under "3". Choosing tab 1 afterwards finds it by tag, so it is shown and raised to RESUMED
     * instead of being created again.
     */
    private void switchFragment(int type, Bundle extras) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(String.valueOf(type));
        // Reached for a tab not yet added; getFragmentWithType repeats the tag lookup and builds
        // the fragment, or returns null for a number outside 1 to 5.
        if (fragment == null) {
            fragment = getFragmentWithType(type);
        }

        // Null for an unknown tab and the same object for the tab already on display both skip the
        // transaction, so a repeat tap does not call updateData.
        if (fragment != null && currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Hides every tab that exists, the target included, and caps it at STARTED. The show()
            // and RESUMED later in the same transaction are applied after, so the target ends up
            // visible and resumed.
            Fragment houseList = fm.findFragmentByTag(String.valueOf(TAB_HOME_HOUSE_LIST));
            if (houseList != null) {
                fragmentTransaction.hide(houseList);
                fragmentTransaction.setMaxLifecycle(houseList, Lifecycle.State.STARTED);
            }
            Fragment appointmentRecord = fm.findFragmentByTag(String.valueOf(TAB_HOME_APPOINTMENT_RECORD));
            if (appointmentRecord != null) {
                fragmentTransaction.hide(appointmentRecord);
                fragmentTransaction.setMaxLifecycle(appointmentRecord, Lifecycle.State.STARTED);
            }
            Fragment waterElectricity = fm.findFragmentByTag(String.valueOf(TAB_HOME_WATER_ELECTRICITY));
            if (waterElectricity != null) {
                fragmentTransaction.hide(waterElectricity);
                fragmentTransaction.setMaxLifecycle(waterElectricity, Lifecycle.State.STARTED);
            }
            Fragment housingIncome = fm.findFragmentByTag(String.valueOf(TAB_HOME_HOUSING_INCOME));
            if (housingIncome != null) {
                fragmentTransaction.hide(housingIncome);
                fragmentTransaction.setMaxLifecycle(housingIncome, Lifecycle.State.STARTED);
            }
            Fragment me = fm.findFragmentByTag(String.valueOf(TAB_HOME_ME));
            if (me != null) {
                fragmentTransaction.hide(me);
                fragmentTransaction.setMaxLifecycle(me, Lifecycle.State.STARTED);
            }

            // A fragment added here gets no max lifecycle of its own, so it can reach RESUMED;
            // only an already added one needs its STARTED cap lifted.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
                fragmentTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragmentTransaction.add(R.id.flContext, fragment, String.valueOf(type));
            }

            if (extras != null) {
                fragment.setArguments(extras);
            }
            // Set before commit, so the identity check above already sees the new tab while the
            // transaction waits to run.
            currentFragment = fragment;
            // commitAllowingStateLoss lets the switch go through after the activity's state has
            // been saved, where commit would throw, and such a change can be lost on restore. The
            // transaction runs later, so it is not yet applied when updateData is called. The cast
            // there needs every tab fragment to extend BaseFragment.
            fragmentTransaction.commitAllowingStateLoss();
            ((BaseFragment) fragment).updateData();
        }
    }

    /**
     * Selects one container for tabs 1 to 5 and clears all for any other number; it depends only
     * on type, so calling it when no switch happened still leaves the bar on the chosen tab.
     */
    private void updateTabBarStatus(int type) {
        layHouseList.setSelected(TAB_HOME_HOUSE_LIST == type);
        layAppointmentRecord.setSelected(TAB_HOME_APPOINTMENT_RECORD == type);
        layWaterElectricity.setSelected(TAB_HOME_WATER_ELECTRICITY == type);
        layHousingIncome.setSelected(TAB_HOME_HOUSING_INCOME == type);
        layMe.setSelected(TAB_HOME_ME == type);
    }

    /**
     * An existing tagged fragment is returned as is. A number with no case falls through the
     * switch and yields the lookup result, null when nothing carries that tag.
     */
    private Fragment getFragmentWithType(int type) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(String.valueOf(type));

        switch (type) {
            case TAB_HOME_HOUSE_LIST:
                if (fragment == null) {
                    fragment = HouseListFragment.newInstance();
                }
                break;
            case TAB_HOME_APPOINTMENT_RECORD:
                if (fragment == null) {
                    fragment = AppointmentRecordFragment.newInstance();
                }
                break;
            case TAB_HOME_WATER_ELECTRICITY:
                if (fragment == null) {
                    fragment = WaterElectricityFragment.newInstance();
                }
                break;
            case TAB_HOME_HOUSING_INCOME:
                if (fragment == null) {
                    fragment = HousingIncomeFragment.newInstance();
                }
                break;
            case TAB_HOME_ME:
                if (fragment == null) {
                    fragment = MeFragment.newInstance();
                }
                break;
        }
        return fragment;
    }
}
