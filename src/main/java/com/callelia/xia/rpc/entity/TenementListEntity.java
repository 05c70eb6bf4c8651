/*
 * Holds one entry of the property list: room, village, house number, occupant count and expiry
 * date. It derives display values from them: a count label, a text colour, a room label and a
 * status icon. num is parsed as a decimal, so "2.0" counts as two people. timeComparison decides
 * whether the entry is expired by comparing dates only, with the time of day dropped. imgType
 * combines that result with the occupant count to choose one of three icons.
 */
package com.callelia.xia.rpc.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.callelia.xia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 获取全部物业列表
 */

public class TenementListEntity implements Parcelable {

    /**
     * The formatter is not parceled. Its field initializer runs in every constructor, including
     * the Parcel one, so each instance gets its own formatter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @SerializedName("tenementId")
    private String tenementId;
    @SerializedName("num")
    private String num;//入住人
    @SerializedName("roomNumber")
    private String r_room_number;//房间号
    @SerializedName("villageName")
    private String villageName;//小区名称
    @SerializedName("roomId")
    private String roomId;//房间id
    @SerializedName("houseNo")
    private String t_house_no;//楼栋
    @SerializedName("expirationDate")
    private String expirationDate;//到期时间

    public String getTenementId() {
        return tenementId;
    }

    /**
     * Zero, whether written "0" or "0.0", shows the same empty label as a missing value. "3" shows
     * "3人".
     */
    public String getNum() {
        if (TextUtils.isEmpty(num)) {
            return "空";
        } else if (Double.parseDouble(num) == 0) {
            return "空";
        } else {
            return num + "人";
        }
    }

    //返回入住人数
    public int getNumber() {
        if (TextUtils.isEmpty(num)) {
            return 0;
        } else {
            // The cast truncates toward zero, so "2.7" gives 2.
            return (int) Double.parseDouble(num);
        }
    }

    /**
     * The colour follows the same zero-or-missing test as getNum, so the label and its colour stay
     * consistent.
     */
    public int getNumInt() {
        if (TextUtils.isEmpty(num)) {
            return Color.parseColor("#999999");
        } else if (Double.parseDouble(num) == 0) {
            return Color.parseColor("#999999");
        } else {
            return Color.parseColor("#2529B1");
        }
    }

    public String getR_room_number() {
        if (TextUtils.isEmpty(r_room_number)) {
            return "";
        } else {
            return r_room_number + "室";
        }
    }

    public String getVillageName() {
        return villageName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getT_house_no() {
        return t_house_no;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public TenementListEntity() {
    }

    /**
     * Expiry is checked first, so an expired room shows yu_qi whatever its occupant count. Only
     * rooms that have not expired are split into kong_fang (no one) or you_ren (occupied).
     */
    public int imgType() {
        if (timeComparison()) {
            if (TextUtils.isEmpty(num)) {
                return R.mipmap.kong_fang;
            } else if (Double.parseDouble(num) == 0) {
                return R.mipmap.kong_fang;
            } else {
                return R.mipmap.you_ren;
            }
        } else {
            return R.mipmap.yu_qi;
        }
    }

    /**
     * 比较到期时间和当前时间
     *
     * @return true:未过到期时间（或无到期时间）
     */
    public boolean timeComparison() {
        try {
            if (TextUtils.isEmpty(expirationDate))
                return true;
            // Formatting and re-parsing today's date strips the time of day, so both values are
            // midnight. An expiry date equal to today still returns true.
            Date nowTime = dateFormat.parse(dateFormat.format(new Date()));
            Date endTime = dateFormat.parse(expirationDate);
            return nowTime.getTime() <= endTime.getTime();
        } catch (Exception e) {
            // An expiry string that does not parse as yyyy-MM-dd lands here and counts as expired.
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tenementId);
        dest.writeString(this.num);
        dest.writeString(this.r_room_number);
        dest.writeString(this.villageName);
        dest.writeString(this.roomId);
        dest.writeString(this.t_house_no);
        dest.writeString(this.expirationDate);
    }

    /**
     * The reads follow the write order in writeToParcel: tenementId, num, room number, village
     * name, roomId, house number, expirationDate.
     */
    protected TenementListEntity(Parcel in) {
        this.tenementId = in.readString();
        this.num = in.readString();
        this.r_room_number = in.readString();
        this.villageName = in.readString();
        this.roomId = in.readString();
        this.t_house_no = in.readString();
        this.expirationDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenementListEntity> CREATOR = new Creator<TenementListEntity>() {
        @Override
        public TenementListEntity createFromParcel(Parcel source) {
            return new TenementListEntity(source);
        }

        @Override
        public TenementListEntity[] newArray(int size) {
            return new TenementListEntity[size];
        }
    };
}
