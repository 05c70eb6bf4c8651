/*
 * Gson model for one node of an area tree: seven string attributes plus a "child" list of
 * PoliceStationEntity objects. It is parcelable, so the whole subtree can pass through a Parcel.
 * writeToParcel writes the seven strings and then the child list. The Parcel constructor reads
 * them back in the same order and rebuilds the children through PoliceStationEntity.CREATOR.
 * CityLevelEntity holds lists of this type and rebuilds them through CREATOR.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaLevelEntity implements Parcelable {

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("entityName")
    private String entityName;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("district")
    private String district;

    @SerializedName("level")
    private String level;

    @SerializedName("parentId")
    private String parentId;

    @SerializedName("child")
    private List<PoliceStationEntity> child;

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLevel() {
        return level;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * May be null when the JSON has no "child" key, because no empty-list default is applied.
     */
    public List<PoliceStationEntity> getChild() {
        return child;
    }

    public AreaLevelEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entityId);
        dest.writeString(this.entityName);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.level);
        dest.writeString(this.parentId);
        // Written last, after the seven strings. The constructor must read it last with the
        // matching creator, or the string reads would consume list data.
        dest.writeTypedList(this.child);
    }

    protected AreaLevelEntity(Parcel in) {
        this.entityId = in.readString();
        this.entityName = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.level = in.readString();
        this.parentId = in.readString();
        this.child = in.createTypedArrayList(PoliceStationEntity.CREATOR);
    }

    /**
     * Referenced by CityLevelEntity when it rebuilds its child list from a Parcel.
     */
    public static final Creator<AreaLevelEntity> CREATOR = new Creator<AreaLevelEntity>() {
        @Override
        public AreaLevelEntity createFromParcel(Parcel source) {
            return new AreaLevelEntity(source);
        }

        @Override
        public AreaLevelEntity[] newArray(int size) {
            return new AreaLevelEntity[size];
        }
    };
}
