/*
 * Holds a landlord's login profile, which Gson fills from the JSON keys and which can travel
 * between Android components in a Parcel. Some getters turn a null or empty value into "" so
 * callers can show it without null checks. getLid, getLheadPortrait and getLpush return the raw
 * field. The Parcel constructor reads the seven strings in exactly the order writeToParcel writes
 * them.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LandlordLoginEntity implements Parcelable {

  @Override public int describeContents() {
    return 0;
  }

  public void setLpush(String lpush) {
    this.lpush = lpush;
  }

  public void setLheadPortrait(String lheadPortrait) {
    this.lheadPortrait = lheadPortrait;
  }

  /**
   * Returns "" in place of a null or empty value so the result can be displayed directly.
   */
  public String getLphoneNumber() {
    if (TextUtils.isEmpty(lphoneNumber)) {
      return "";
    }
    return lphoneNumber;
  }

  public void setLphoneNumber(String lphoneNumber) {
    this.lphoneNumber = lphoneNumber;
  }

  @SerializedName("lphoneNumber")
  private String lphoneNumber;

  @SerializedName("lid")
  private String lid;

  @SerializedName("lidentityCard")
  private String lidentityCard;

  @SerializedName("lheadPortrait")
  private String lheadPortrait;

  @SerializedName("lname")
  private String lname;

  @SerializedName("lpush")
  private String lpush;

  /**
   * Gson fills this from the JSON key lsex and keeps the raw code, which getSex later turns into a
   * label.
   */
  @SerializedName("lsex")
  private String sex;

  public String getLid() {
    return lid;
  }

  public LandlordLoginEntity() {
  }

  public String getLidentityCard() {
    if (TextUtils.isEmpty(lidentityCard)) {
      return "";
    }
    return lidentityCard;
  }

  public String getLheadPortrait() {
    return lheadPortrait;
  }

  public String getLname() {
    if (TextUtils.isEmpty(lname)) {
      return "";
    }
    return lname;
  }

  public String getLpush() {
    return lpush;
  }

  /**
   * Maps the stored code to a display label: "1" gives 男 (male) and "2" gives 女 (female). A null,
   * empty or other code, such as "0", gives "".
   */
  public String getSex() {
    if (TextUtils.isEmpty(sex)) {
      return "";
    }
    switch (sex) {
      case "1":
        return "男";
      case "2":
        return "女";
      default:
        return "";

    }
  }

  /**
   * This field order is the parcel format: the Parcel constructor must read the same seven strings
   * in the same order, or values land in the wrong fields.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.lphoneNumber);
    dest.writeString(this.lid);
    dest.writeString(this.lidentityCard);
    dest.writeString(this.lheadPortrait);
    dest.writeString(this.lname);
    dest.writeString(this.lpush);
    dest.writeString(this.sex);
  }

  /**
   * Reached through CREATOR when unmarshalling, and mirrors writeToParcel field by field.
   */
  protected LandlordLoginEntity(Parcel in) {
    this.lphoneNumber = in.readString();
    this.lid = in.readString();
    this.lidentityCard = in.readString();
    this.lheadPortrait = in.readString();
    this.lname = in.readString();
    this.lpush = in.readString();
    this.sex = in.readString();
  }

  /**
   * Android needs this static CREATOR field to rebuild instances, and typed arrays of them, from a
   * Parcel.
   */
  public static final Parcelable.Creator<LandlordLoginEntity> CREATOR =
      new Parcelable.Creator<LandlordLoginEntity>() {
        @Override public LandlordLoginEntity createFromParcel(Parcel source) {
          return new LandlordLoginEntity(source);
        }

        @Override public LandlordLoginEntity[] newArray(int size) {
          return new LandlordLoginEntity[size];
        }
      };
}
