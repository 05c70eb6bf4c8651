/*
 * Holds one police-station record as Gson fills it from JSON keys of the same names. Callers read
 * it through getters only, and it carries a nested list of PoliceRoomEntity children. It can also
 * move between Android components as a Parcelable: writeToParcel flattens the seven strings and
 * then the child list, and the Parcel constructor, reached through CREATOR, reads them back in
 * that exact order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoliceStationEntity implements Parcelable {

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

    public List<PoliceRoomEntity> getChild() {
        return child;
    }

    /**
     * Declared after the getters but still parcelled last. Its elements go through
     * PoliceRoomEntity's own Parcelable code, so that class must keep a working CREATOR.
     */
    @SerializedName("child")
    private List<PoliceRoomEntity> child;

    /**
     * Left empty so Gson can build an instance and fill it; until then every field is null.
     */
    public PoliceStationEntity(){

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
        // A typed list writes each element through that element's writeToParcel. The reading side
        // must use createTypedArrayList with the matching CREATOR.
        dest.writeTypedList(this.child);
    }

    /**
     * The reads must follow writeToParcel field for field. Adding, dropping or reordering one
     * string on only one side shifts every later value into the wrong field.
     */
    protected PoliceStationEntity(Parcel in) {
        this.entityId = in.readString();
        this.entityName = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.level = in.readString();
        this.parentId = in.readString();
        this.child = in.createTypedArrayList(PoliceRoomEntity.CREATOR);
    }

    public static final Parcelable.Creator<PoliceStationEntity> CREATOR = new Parcelable.Creator<PoliceStationEntity>() {
        @Override
        public PoliceStationEntity createFromParcel(Parcel source) {
            return new PoliceStationEntity(source);
        }

        @Override
        public PoliceStationEntity[] newArray(int size) {
            return new PoliceStationEntity[size];
        }
    };
}
