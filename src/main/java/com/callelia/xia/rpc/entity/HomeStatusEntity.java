/*
 * Holds one house's binding status, the tenant id and the list of co-residents, as parsed by Gson,
 * and makes them Parcelable. gethStatus turns the status code into a display label. The date
 * getters blank out empty values so getTime can join them safely. The person list is parceled as a
 * typed list through PersonListEntity.CREATOR, in the same slot on write and on read.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeStatusEntity implements Parcelable {
    @SerializedName("hStatus")
    private String hStatus;
    @SerializedName("hId")
    private String hId;

    /**
     * Maps codes 1 to 4 only; any other code, 5 included, gives "", whereas
     * HomeStateListEntity.Records.getStatus also maps 5 and passes unknown codes through.
     */
    public String gethStatus() {
        if (TextUtils.isEmpty(hStatus)) {
            return "";
        }
        switch (hStatus) {
            case "1":
                return "待审核";
            case "2":
                return "待入住";
            case "3":
                return "入住中";
            case "4":
                return "解除绑定";
            default:
                return "";
        }
    }

    public String gethId() {
        return hId;
    }

    public List<PersonListEntity> getPersonList() {
        return personList;
    }

    //同住人
    @SerializedName("personList")
    private List<PersonListEntity> personList;


    public String getTenantId() {
        return tenantId;
    }

    //租客id
    @SerializedName("tenantId")
    private String tenantId;
    @SerializedName("hLive")
    private String hLive;

    public String gethLive() {
        return hLive;
    }

    /**
     * Both parts default to "" first, so start S and end E give "S-E", and with no dates the
     * result is just "-".
     */
    public String getTime() {
        return getStartTime() + "-" + getEndTime();
    }

    public String getStartTime() {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        return startTime;
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(endTime)) {
            return "";
        }
        return endTime;
    }

    //租赁开始时间
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;

    /**
     * The order here is the Parcel format. personList sits between hId and tenantId, and the
     * constructor must read it at that same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hStatus);
        dest.writeString(this.hId);
        dest.writeTypedList(this.personList);
        dest.writeString(this.tenantId);
        dest.writeString(this.hLive);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public HomeStatusEntity() {
    }

    protected HomeStatusEntity(Parcel in) {
        this.hStatus = in.readString();
        this.hId = in.readString();
        // Uses PersonListEntity.CREATOR to rebuild each co-resident in the order writeTypedList
        // wrote them; a list written as null comes back null.
        this.personList = in.createTypedArrayList(PersonListEntity.CREATOR);
        this.tenantId = in.readString();
        this.hLive = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<HomeStatusEntity> CREATOR = new Creator<HomeStatusEntity>() {
        @Override
        public HomeStatusEntity createFromParcel(Parcel source) {
            return new HomeStatusEntity(source);
        }

        @Override
        public HomeStatusEntity[] newArray(int size) {
            return new HomeStatusEntity[size];
        }
    };
}
