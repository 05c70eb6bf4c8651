/*
 * Holds the current tenant's profile: id, status, ID card, name, image, an open flag and phone.
 * Gson fills it from the JSON keys, and all seven fields also have setters, so code can build or
 * update the record by hand. It is Parcelable, and writeToParcel and the Parcel constructor use
 * the same seven-field order. Any field added later must go into both at the same position.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//得到当前租客实体类
public class TenantLoginEntity implements Parcelable {

    @SerializedName("tid")
    private String tid;
    @SerializedName("tstatus")
    private String tstatus;
    @SerializedName("tidCard")
    private String tidCard;
    @SerializedName("tname")
    private String tname;
    @SerializedName("timg")
    private String timg;
    @SerializedName("topen")
    private String topen;
    @SerializedName("tphone")
    private String tphone;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTstatus(String tstatus) {
        this.tstatus = tstatus;
    }

    public void setTidCard(String tidCard) {
        this.tidCard = tidCard;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setTopen(String topen) {
        this.topen = topen;
    }

    public void setTphone(String tphone) {
        this.tphone = tphone;
    }

    public String getTid() {
        return tid;
    }

    public String getTstatus() {
        return tstatus;
    }

    public String getTidCard() {
        return tidCard;
    }

    public String getTname() {
        return tname;
    }

    public String getTimg() {
        return timg;
    }

    public String getTopen() {
        return topen;
    }

    public String getTphone() {
        return tphone;
    }

    /**
     * This setter sits apart from the others, but the Parcel order still places timg fifth,
     * between tname and topen.
     */
    public void setTimg(String timg) {
        this.timg = timg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tid);
        dest.writeString(this.tstatus);
        dest.writeString(this.tidCard);
        dest.writeString(this.tname);
        dest.writeString(this.timg);
        dest.writeString(this.topen);
        dest.writeString(this.tphone);
    }

    public TenantLoginEntity() {
    }

    /**
     * The reads follow writeToParcel exactly: tid, tstatus, tidCard, tname, timg, topen, tphone. A
     * missing or reordered read shifts every later field.
     */
    protected TenantLoginEntity(Parcel in) {
        this.tid = in.readString();
        this.tstatus = in.readString();
        this.tidCard = in.readString();
        this.tname = in.readString();
        this.timg = in.readString();
        this.topen = in.readString();
        this.tphone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenantLoginEntity> CREATOR = new Creator<TenantLoginEntity>() {
        @Override
        public TenantLoginEntity createFromParcel(Parcel source) {
            return new TenantLoginEntity(source);
        }

        @Override
        public TenantLoginEntity[] newArray(int size) {
            return new TenantLoginEntity[size];
        }
    };
}
