/*
 * Carries a pwd value and an aesKey string, which Gson reads from the JSON keys of the same names.
 * It can be passed in a Parcel and exposes only getters, so the values come only from JSON or a
 * Parcel.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OpenPasswordEntity implements Parcelable{

  @Override public int describeContents() {return 0;}

  @SerializedName("pwd")
  private String pwd;

  @SerializedName("aesKey")
  private String aesKey;

  public String getAesKey() {
    return aesKey;
  }

  public OpenPasswordEntity() {
  }

  public String getPwd() {
    return pwd;
  }

  /**
   * Writes pwd and then aesKey, and the Parcel constructor reads them in that same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.pwd);
    dest.writeString(this.aesKey);
  }

  protected OpenPasswordEntity(Parcel in) {
    this.pwd = in.readString();
    this.aesKey = in.readString();
  }

  public static final Parcelable.Creator<OpenPasswordEntity> CREATOR = new Parcelable.Creator<OpenPasswordEntity>() {
    @Override public OpenPasswordEntity createFromParcel(Parcel source) {
      return new OpenPasswordEntity(source);
    }

    @Override public OpenPasswordEntity[] newArray(int size) {
      return new OpenPasswordEntity[size];
    }
  };
}
