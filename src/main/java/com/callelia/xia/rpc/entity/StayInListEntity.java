/*
 * Holds one stay-in record whose h_live string packs several values separated by "-". name(),
 * sfz() and phone() split that string each time they are called and pick the first, second and
 * third part. Each of them returns "" when h_live is empty or has too few parts. The record also
 * holds an image value, a creator id and an id, and is Parcelable so it can travel inside
 * TenementDetailEntity.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class StayInListEntity implements Parcelable {

    @SerializedName("h_live")
    private String h_live;
    @SerializedName("t_img")
    private String t_img;
    @SerializedName("creatorId")
    private String creatorId;
    @SerializedName("id")
    private String id;

    public String getH_live() {
        return h_live;
    }

    //姓名
    public String name(){
        if(TextUtils.isEmpty(h_live)){
            return "";
        }else{
            // A value without a separator still splits into one element; one of separators alone
            // splits into none.
            String[] str = h_live.split("-");
            return str.length == 0 ? "" : str[0];
        }
    }

    //身份证
    public String sfz(){
        if(TextUtils.isEmpty(h_live)){
            return "";
        }else{
            String[] str = h_live.split("-");
            // Because split drops trailing empty strings, "x--" splits into just ["x"] and "x"
            // into ["x"], so both give "" here. A leading "-" keeps an empty first part: "-y"
            // gives ["", "y"], so name() returns "" and sfz() returns "y".
            if(str.length<2){
                return "";
            }else{
                return str[1];
            }
        }
    }

    //电话
    public String phone(){
        if(TextUtils.isEmpty(h_live)){
            return "";
        }else{
            String[] str = h_live.split("-");
            // Both "x-y" and "x-y-" split into two parts and give "" here. "x-y-z" gives "z", and
            // any parts after the third are ignored.
            if(str.length<3){
                return "";
            }else{
                return str[2];
            }
        }
    }

    public String getT_img() {
        // Null or empty both become "", so callers of this getter never receive null.
        if(TextUtils.isEmpty(t_img)){
            return "";
        }
        return t_img;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.h_live);
        dest.writeString(this.t_img);
        dest.writeString(this.creatorId);
        dest.writeString(this.id);
    }

    public StayInListEntity() {
    }

    protected StayInListEntity(Parcel in) {
        this.h_live = in.readString();
        this.t_img = in.readString();
        this.creatorId = in.readString();
        this.id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StayInListEntity> CREATOR = new Creator<StayInListEntity>() {
        @Override
        public StayInListEntity createFromParcel(Parcel source) {
            return new StayInListEntity(source);
        }

        @Override
        public StayInListEntity[] newArray(int size) {
            return new StayInListEntity[size];
        }
    };
}
