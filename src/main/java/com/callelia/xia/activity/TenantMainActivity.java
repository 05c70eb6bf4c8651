/*
 * Tenant home screen that swaps five tab fragments in one container, finding each by its tab
 * number as a tag and creating it only when absent. It marks the shown and hidden tabs with
 * setUserVisibleHint instead of capping their lifecycle, so hiding a tab does not pause it. The
 * tab bar is updated inside switchFragment, and only when a switch actually happens. Between
 * afterView and onDestroy it listens on the default EventBus, and any JumpHomeEntity posted brings
 * the home tab back.
 */
package com.callelia.xia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.ApplicationAdmissionFragment;
import com.callelia.xia.activity.fragment.EquipmentFragment;
import com.callelia.xia.activity.fragment.HomePageFragment;
import com.callelia.xia.activity.fragment.NewRetailFragment;
import com.callelia.xia.activity.fragment.TenantCenterFragment;
import com.callelia.xia.rpc.entity.JumpHomeEntity;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.ui.utils.ActivityLifeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tenant home screen. It uses the same tag-per-tab scheme as MainActivity, with the tabs
 * 1 home, 2 equipment, 3 admission, 4 new retail, 5 me.
 */
public class TenantMainActivity extends BaseActivity  {
    /**
     * Numbers 1 to 5 are also the fragment tags; TAB_HOME_ME shares the value 5 with MainActivity,
     * but each activity has its own FragmentManager, so the tags do not meet.
     */
    public static final int TAB_HOME_PAGE = 1;  //首页
    public static final int TAB_HOME_EQUIPMENT = 2; //设备租赁
    public static final int TAB_HOME_ADMISSION = 3;  //申请入住
    public static final int TAB_HOME_NEW_RETAIL = 4;     //新零售
    public static final int TAB_HOME_ME = 5;                 //我的

    LinearLayout layHomePage;//首页
    LinearLayout layEquipment;//设备租赁
    LinearLayout layAdmission;//申请入住
    LinearLayout layNewRetail;//新零售
    LinearLayout layMe;//我的

    /**
     * Tab last chosen, written by each handler and by jumpHome before the switch.
     */
    public int selectIndex = 1;
    /**
     * Tab on display; it starts null, so the first switch always runs and has no earlier fragment
     * whose hint must be cleared.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_main);
        initView();
        afterView();
    }

    private void initView() {
        layHomePage = findViewById(R.id.layHomePage);
        layEquipment = findViewById(R.id.layEquipment);
        layAdmission = findViewById(R.id.layAdmission);
        layNewRetail = findViewById(R.id.layNewRetail);
        layMe = findViewById(R.id.layMe);
    }

    void afterView() {
        // Registered here and unregistered in onDestroy; EventBus requires the class to have a
        // @Subscribe method, which jumpHome provides.
        EventBus.getDefault().register(this);
        ActivityLifeManager.getInstance().finishActivityExcept(TenantMainActivity.class);

        selectIndex = TAB_HOME_PAGE;
        // No separate tab bar call is needed here, because switchFragment updates the bar whenever
        // it switches, and the first switch always does.
        switchFragment(selectIndex);
    }

    public void layHomePage(View v) {//首页
        selectIndex = TAB_HOME_PAGE;
        switchFragment(selectIndex);
    }

    public void layEquipment(View v) {//设备租赁
        selectIndex = TAB_HOME_EQUIPMENT;
        switchFragment(selectIndex);
    }

    public void layAdmission(View v) {//申请入住
        selectIndex = TAB_HOME_ADMISSION;
        switchFragment(selectIndex);
    }

    public void layNewRetail(View v) {//新零售
        selectIndex = TAB_HOME_NEW_RETAIL;
        switchFragment(selectIndex);

    }

    public void layMe(View v) {//我的
        selectIndex = TAB_HOME_ME;
        switchFragment(selectIndex);

    }

    /**
     * Delivered on the main thread whatever thread posted it, as fragment transactions require;
     * the event's contents are not read, and if home is already on display nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpHome(JumpHomeEntity jumpHome){
        selectIndex = TAB_HOME_PAGE;
        switchFragment(selectIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void switchFragment(int type){
        switchFragment(type, null);
    }

    private void switchFragment(int type, Bundle extras) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(String.valueOf(type));
        if (fragment == null) {
            fragment = getFragmentWithType(type);
        }

        // Skipped for an unknown tab (null) and for the tab on display, so in those cases the
        // hints, updateData and the tab bar are all left alone.
        if (fragment != null && currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Hides every tab that exists, the target included; the show() later in the same
            // transaction is applied after the hide, so the target ends up visible while the
            // hidden tabs stay resumed.
            Fragment homePage = fm.findFragmentByTag(String.valueOf(TAB_HOME_PAGE));
            if (homePage != null) {
                fragmentTransaction.hide(homePage);
            }
            Fragment equipment = fm.findFragmentByTag(String.valueOf(TAB_HOME_EQUIPMENT));
            if (equipment != null) {
                fragmentTransaction.hide(equipment);
            }
            Fragment admission = fm.findFragmentByTag(String.valueOf(TAB_HOME_ADMISSION));
            if (admission != null) {
                fragmentTransaction.hide(admission);
            }
            Fragment newRetail = fm.findFragmentByTag(String.valueOf(TAB_HOME_NEW_RETAIL));
            if (newRetail != null) {
                fragmentTransaction.hide(newRetail);
            }
            Fragment me = fm.findFragmentByTag(String.valueOf(TAB_HOME_ME));
            if (me != null) {
                fragmentTransaction.hide(me);
            }

            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.flContext, fragment, String.valueOf(type));
            }

            // The hints take effect at once, while the transaction runs later, so the old tab
            // hears it is invisible and the new one that it is visible before either is hidden or
            // shown.
            if (currentFragment != null){
                currentFragment.setUserVisibleHint(false);
            }

            if (extras != null) {
                fragment.setArguments(extras);
            }

            fragment.setUserVisibleHint(true);

            currentFragment = fragment;
            // Lets the switch go through after state has been saved, at the risk of losing it on
            // restore. updateData runs before the queued transaction is applied, and the cast
            // needs every tab fragment to extend BaseFragment.
            fragmentTransaction.commitAllowingStateLoss();
            ((BaseFragment) fragment).updateData();
            // Inside the if, so a tap on the tab already shown leaves the bar as it is.
            updateTabBarStatus(type);
        }
    }

    private void updateTabBarStatus(int type) {
        layHomePage.setSelected(TAB_HOME_PAGE == type);
        layEquipment.setSelected(TAB_HOME_EQUIPMENT == type);
        layAdmission.setSelected(TAB_HOME_ADMISSION == type);
        layNewRetail.setSelected(TAB_HOME_NEW_RETAIL == type);
        layMe.setSelected(TAB_HOME_ME == type);
    }

    /**
     * Returns the tagged fragment if one exists, or else a new one for tabs 1 to 5, where the "me"
     * tab is a TenantCenterFragment; any other number returns null.
     */
    private Fragment getFragmentWithType(int type) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(String.valueOf(type));

        switch (type) {
            case TAB_HOME_PAGE:
                if (fragment == null) {
                    fragment = HomePageFragment.newInstance();
                }
                break;
            case TAB_HOME_EQUIPMENT:
                if (fragment == null) {
                    fragment = EquipmentFragment.newInstance();
                }
                break;
            case TAB_HOME_ADMISSION:
                if (fragment == null) {
                    fragment = ApplicationAdmissionFragment.newInstance();
                }
                break;
            case TAB_HOME_NEW_RETAIL:
                if (fragment == null) {
                    fragment = NewRetailFragment.newInstance();
                }
                break;
            case TAB_HOME_ME:
                if (fragment == null) {
                    fragment = TenantCenterFragment.newInstance();
                }
                break;
        }
        return fragment;
    }
}
