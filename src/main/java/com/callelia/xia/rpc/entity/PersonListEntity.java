/*
 * Holds a person's phone, ID card, sex and name as Gson reads them. Each getter returns "" for a
 * null or empty value, so no getter returns null. The object is Parcelable, so it can be passed
 * between Android components.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PersonListEntity implements Parcelable {


  @SerializedName("phone")
  private String phone;

  @SerializedName("idCard")
  private String idCard;

  @SerializedName("sex")
  private String sex;

  @SerializedName("name")
  private String name;

  /**
   * Wraps a present number in parentheses, so "123" becomes "(123)" and can follow the name
   * directly.
   */
  public String getPhone() {
    if (TextUtils.isEmpty(phone)) {
      return "";
    }
    return "(" + phone + ")";
  }

  public String getIdCard() {
    if (TextUtils.isEmpty(idCard)) {
      return "";
    }
    return idCard;
  }

  /**
   * Returns sex as sent, with no mapping from code to label.
   */
  public String getSex() {
    if (TextUtils.isEmpty(sex)) {
      return "";
    }
    return sex;
  }

  public String getName() {
    if (TextUtils.isEmpty(name)) {
      return "";
    }
    return name;
  }

  /**
   * Joins the name and the bracketed phone: name "X" and phone "123" give "X(123)". A missing
   * phone leaves only the name, and if both are missing the result is "".
   */
  public String getNamePhone(){
    return getName()+getPhone();
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * This order is the parcel format and must match the reads in the constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.phone);
    dest.writeString(this.idCard);
    dest.writeString(this.sex);
    dest.writeString(this.name);
  }

  public PersonListEntity() {
  }

  protected PersonListEntity(Parcel in) {
    this.phone = in.readString();
    this.idCard = in.readString();
    this.sex = in.readString();
    this.name = in.readString();
  }

  public static final Parcelable.Creator<PersonListEntity> CREATOR = new Parcelable.Creator<PersonListEntity>() {
    @Override public PersonListEntity createFromParcel(Parcel source) {
      return new PersonListEntity(source);
    }

    @Override public PersonListEntity[] newArray(int size) {
      return new PersonListEntity[size];
    }
  };
}
