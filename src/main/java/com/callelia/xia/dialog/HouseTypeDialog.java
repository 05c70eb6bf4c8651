/*
 * Shows a drop-down filter panel under a given FrameLayout with three independent single-choice
 * groups: house type, lease state and rent length. Each group keeps its choice in one int field. A
 * tap stores that option's code and repaints the whole group, so only the option whose code
 * matches is highlighted. Callers may preset the codes with the setters before show, because
 * initView paints from the fields. Confirm passes all three codes as strings to the
 * HomePageFragment, while cancel only closes the popup.
 */
package com.callelia.xia.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.HomePageFragment;

/**
 * 描述：户型dialog
 */
public class HouseTypeDialog implements View.OnClickListener{
    /**
     * Recreated on every show call; the cancel and confirm branches of onClick dismiss it.
     */
    private PopupWindow pw;//户型
    /**
     * House type code: 9 is the all-types option, and 1 to 5 are the single options set by the
     * matching text views. It starts at 9, so a fresh dialog highlights the all option.
     */
    private int houseType = 9;

    /**
     * Option views of the house type group, all repainted together by setHouseColor.
     */
    private TextView tvAllHouse;
    private TextView tvOneHouse;
    private TextView tvTwoHouse;
    private TextView tvThreeHouse;
    private TextView tvFourHouse;
    private TextView tvFiveHouse;
    //出租状态
    private int leaseState = 9;

    /**
     * Lease state options: tvSharingMode writes 9, tvWholeRent writes 1 and tvTenancy writes 2
     * into leaseState.
     */
    private TextView tvSharingMode;
    private TextView tvWholeRent;
    private TextView tvTenancy;

    //出租类型
    private int isLongRent = 9;

    /**
     * Rent length options: tvLeasingMode writes 9, tvShortRent writes 1 and tvLongTermRent writes
     * 2 into isLongRent.
     */
    private TextView tvLeasingMode;
    private TextView tvShortRent;
    private TextView tvLongTermRent;

    /**
     * Inflates the layout and builds a full-width, content-height PopupWindow whose final true
     * argument makes it focusable, then anchors it below flHouseType with no offset. initView runs
     * before showing so the highlights match the current codes, and the fragment is stored for the
     * confirm branch.
     */
    public void show(HomePageFragment fragment, FrameLayout flHouseType) {
        this.fragment = fragment;
        View popupView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_house_type, null);
        pw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initView(popupView);
        // A transparent background keeps only the inflated layout visible.
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pw.setOutsideTouchable(false);
        pw.showAsDropDown(flHouseType,0,0);
        pw.update();
    }

    /**
     * Takes effect on screen only at the next show, since the painting happens in initView and
     * this setter repaints nothing.
     */
    public void setHouseType(int type){
        this.houseType = type;
    }

    public void setLeaseState(int leaseState) {
        this.leaseState = leaseState;
    }

    public void setIsLongRent(int isLongRent) {
        this.isLongRent = isLongRent;
    }

    /**
     * Looks up every option view and routes all clicks, cancel and confirm included, to onClick,
     * then paints the three groups from the current fields. The views must be found before the
     * set* painters run, or those painters would call methods on null fields.
     */
    private void initView(View view) {
        tvAllHouse = view.findViewById(R.id.tvAllHouse);
        tvOneHouse = view.findViewById(R.id.tvOneHouse);
        tvTwoHouse = view.findViewById(R.id.tvTwoHouse);
        tvThreeHouse = view.findViewById(R.id.tvThreeHouse);
        tvFourHouse = view.findViewById(R.id.tvFourHouse);
        tvFiveHouse = view.findViewById(R.id.tvFiveHouse);
        tvSharingMode = view.findViewById(R.id.tvSharingMode);
        tvWholeRent = view.findViewById(R.id.tvWholeRent);
        tvTenancy = view.findViewById(R.id.tvTenancy);
        tvShortRent = view.findViewById(R.id.tvShortRent);
        tvLongTermRent = view.findViewById(R.id.tvLongTermRent);
        tvLeasingMode = view.findViewById(R.id.tvLeasingMode);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.tvDetermine).setOnClickListener(this);

        tvAllHouse.setOnClickListener(this);
        tvOneHouse.setOnClickListener(this);
        tvTwoHouse.setOnClickListener(this);
        tvThreeHouse.setOnClickListener(this);
        tvFourHouse.setOnClickListener(this);
        tvFiveHouse.setOnClickListener(this);
        tvSharingMode.setOnClickListener(this);
        tvWholeRent.setOnClickListener(this);
        tvTenancy.setOnClickListener(this);
        tvShortRent.setOnClickListener(this);
        tvLongTermRent.setOnClickListener(this);
        tvLeasingMode.setOnClickListener(this);

        setHouseColor(houseType);
        setSharing(leaseState);
        setLeasingMode(isLongRent);
    }
    /**
     * Set in show and read only by the confirm branch of onClick.
     */
    private HomePageFragment fragment;

    @Override
    public void onClick(View view) {
        //全部户型
        switch (view.getId()){
            case R.id.tvAllHouse:
                houseType = 9;
                setHouseColor(houseType);
                break;
            // Closes without reporting. The codes chosen so far stay in the fields, so a later
            // show on the same instance paints them again.
            case R.id.tvCancel:
                if (pw!=null){
                    pw.dismiss();
                }
                break;
            // Sends the codes as decimal strings in the order house type, lease state, rent
            // length, for example "3", "9", "2", and then closes the popup.
            case R.id.tvDetermine:
                fragment.setFlHouseType(String.valueOf(houseType),String.valueOf(leaseState),String.valueOf(isLongRent));
                if (pw!=null){
                    pw.dismiss();
                }
                break;
            case R.id.tvFiveHouse:
                houseType = 5;
                setHouseColor(houseType);
                break;
            case R.id.tvFourHouse:
                houseType = 4;
                setHouseColor(houseType);
                break;
            case R.id.tvLeasingMode:
                isLongRent = 9;
                setLeasingMode(isLongRent);
                break;
            case R.id.tvLongTermRent:
                isLongRent = 2;
                setLeasingMode(isLongRent);
                break;
            case R.id.tvOneHouse:
                houseType = 1;
                setHouseColor(houseType);
                break;
            case R.id.tvSharingMode:
                leaseState = 9;
                setSharing(leaseState);
                break;
            case R.id.tvShortRent:
                isLongRent = 1;
                setLeasingMode(isLongRent);
                break;
            case R.id.tvTenancy:
                leaseState = 2;
                setSharing(leaseState);
                break;
            case R.id.tvThreeHouse:
                houseType = 3;
                setHouseColor(houseType);
                break;
            case R.id.tvTwoHouse:
                houseType = 2;
                setHouseColor(houseType);
                break;
            case R.id.tvWholeRent:
                leaseState = 1;
                setSharing(leaseState);
                break;
        }
    }
    /**
     * Gives the view whose code equals houseType white text on the blue background, and every
     * other view #333333 text on the gray background. A code other than 9 or 1 to 5 leaves all six
     * views unhighlighted.
     */
    private void setHouseColor(int houseType){
        tvAllHouse.setTextColor(houseType == 9?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvOneHouse.setTextColor(houseType == 1?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvTwoHouse.setTextColor(houseType == 2?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvThreeHouse.setTextColor(houseType == 3?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvFourHouse.setTextColor(houseType == 4?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvFiveHouse.setTextColor(houseType == 5?Color.parseColor("#ffffff"):Color.parseColor("#333333"));

        tvAllHouse.setBackgroundResource(houseType == 9?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvOneHouse.setBackgroundResource(houseType == 1?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvTwoHouse.setBackgroundResource(houseType == 2?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvThreeHouse.setBackgroundResource(houseType == 3?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvFourHouse.setBackgroundResource(houseType == 4?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvFiveHouse.setBackgroundResource(houseType == 5?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
    }
    /**
     * Applies the same highlight rule to the lease group: 9 selects tvSharingMode, 1 selects
     * tvWholeRent and 2 selects tvTenancy.
     */
    private void setSharing (int leaseState){
        tvSharingMode.setTextColor(leaseState == 9?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvWholeRent.setTextColor(leaseState == 1?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvTenancy.setTextColor(leaseState == 2?Color.parseColor("#ffffff"):Color.parseColor("#333333"));

        tvSharingMode.setBackgroundResource(leaseState == 9?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvWholeRent.setBackgroundResource(leaseState == 1?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvTenancy.setBackgroundResource(leaseState == 2?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
    }
    /**
     * Applies the same rule to the rent length group: 9 selects tvLeasingMode, 1 selects
     * tvShortRent and 2 selects tvLongTermRent.
     */
    private void setLeasingMode (int isLongRent){
        tvLeasingMode.setTextColor(isLongRent == 9?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvShortRent.setTextColor(isLongRent == 1?Color.parseColor("#ffffff"):Color.parseColor("#333333"));
        tvLongTermRent.setTextColor(isLongRent == 2?Color.parseColor("#ffffff"):Color.parseColor("#333333"));

        tvLeasingMode.setBackgroundResource(isLongRent == 9?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvShortRent.setBackgroundResource(isLongRent == 1?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
        tvLongTermRent.setBackgroundResource(isLongRent == 2?R.drawable.bg_supporting_blue:R.drawable.bg_supporting_gray);
    }
}
