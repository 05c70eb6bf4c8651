/*
 * Gson model for a city-level node: string attributes plus a "child" list of AreaLevelEntity
 * nodes, in a tree whose top is EntityUserEntity. Parceling writes six strings and then the child
 * list. The Parcel constructor reads the strings in the same order and rebuilds the children
 * through AreaLevelEntity.CREATOR, which in turn rebuilds their PoliceStationEntity lists. One
 * call therefore parcels the whole subtree.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityLevelEntity implements Parcelable {

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("entityName")
    private String entityName;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("level")
    private String level;

    @SerializedName("parentId")
    private String parentId;

    @SerializedName("child")
    private List<AreaLevelEntity> child;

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

    public String getLevel() {
        return level;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Null when the JSON had no "child" key or a null list was parceled.
     */
    public List<AreaLevelEntity> getChild() {
        return child;
    }

    public CityLevelEntity() {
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
        dest.writeString(this.level);
        dest.writeString(this.parentId);
        // Must stay last and match the creator used in the constructor. writeTypedList stores a
        // null list as -1, and createTypedArrayList turns that back into null.
        dest.writeTypedList(this.child);
    }

    protected CityLevelEntity(Parcel in) {
        this.entityId = in.readString();
        this.entityName = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.level = in.readString();
        this.parentId = in.readString();
        this.child = in.createTypedArrayList(AreaLevelEntity.CREATOR);
    }

    /**
     * Referenced by EntityUserEntity when it rebuilds its nested city list from a Parcel.
     */
    public static final Creator<CityLevelEntity> CREATOR = new Creator<CityLevelEntity>() {
        @Override
        public CityLevelEntity createFromParcel(Parcel source) {
            return new CityLevelEntity(source);
        }

        @Override
        public CityLevelEntity[] newArray(int size) {
            return new CityLevelEntity[size];
        }
    };
}
