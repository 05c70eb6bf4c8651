/*
 * Holds one entity record with an id, name, province, city, district, level and parentId as Gson
 * reads them. It can be passed between Android components as a Parcelable. Every getter returns
 * the raw field, so a value is null when the JSON lacked that key.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PoliceRoomEntity implements Parcelable{

  @Override public int describeContents() {
    return 0;
  }

  public PoliceRoomEntity() {
  }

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

  /**
   * Writes the seven strings in declaration order, and the Parcel constructor reads them in the
   * same order. A new field must go at the same position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.entityId);
    dest.writeString(this.entityName);
    dest.writeString(this.province);
    dest.writeString(this.city);
    dest.writeString(this.district);
    dest.writeString(this.level);
    dest.writeString(this.parentId);
  }

  /**
   * Rebuilds an instance through CREATOR, and null strings written by writeToParcel come back as
   * null.
   */
  protected PoliceRoomEntity(Parcel in) {
    this.entityId = in.readString();
    this.entityName = in.readString();
    this.province = in.readString();
    this.city = in.readString();
    this.district = in.readString();
    this.level = in.readString();
    this.parentId = in.readString();
  }

  /**
   * Android looks up this static CREATOR to unmarshal the class and to make typed arrays of it.
   */
  public static final Parcelable.Creator<PoliceRoomEntity> CREATOR = new Parcelable.Creator<PoliceRoomEntity>() {
    @Override public PoliceRoomEntity createFromParcel(Parcel source) {
      return new PoliceRoomEntity(source);
    }

    @Override public PoliceRoomEntity[] newArray(int size) {
      return new PoliceRoomEntity[size];
    }
  };
}
