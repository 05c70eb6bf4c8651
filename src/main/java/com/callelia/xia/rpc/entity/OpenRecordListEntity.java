/*
 * Wraps a list of door-open records that Gson parses from the records key, each entry a nested
 * Records object. The Records getters turn numeric codes into Chinese labels for display. The
 * wrapper and Records are both Parcelable, so the whole list can move between Android components.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpenRecordListEntity implements Parcelable {


  @SerializedName("records")
  private List<Records> records;

  public List<Records> getRecords() {
    return records;
  }

  public OpenRecordListEntity() {
  }

  /**
   * One record, whose raw type and way codes stay as strings and are mapped to labels only when
   * read.
   */
  public static class Records implements Parcelable {

    @SerializedName("oidcard")
    private String oidcard;

    @SerializedName("oname")
    private String oname;

    @SerializedName("otype")
    private String otype;

    @SerializedName("oway")
    private String oway;

    @SerializedName("otime")
    private String otime;

    @SerializedName("oid")
    private String oid;

    public String getOidcard() {
      return oidcard;
    }

    public String getOname() {
      if (TextUtils.isEmpty(oname)) {
        return "";
      }
      return oname;
    }

    /**
     * Maps otype codes to labels: "85" gives 内开 (inside open), "51" 内锁 (inside lock), "68" 外锁
     * (outside lock) and "102" 外开 (outside open). A null, empty or other code gives "".
     */
    public String getOtype() {
      if (TextUtils.isEmpty(otype)) {
        return "";
      }
      switch (otype) {
        case "85":
          return "内开";
        case "51":
          return "内锁";
        case "68":
          return "外锁";
        case "102":
          return "外开";
        default:
          return "";
      }
    }

    /**
     * Maps the opening method: "17" is ID card, "34" password, "51" key and "68" Bluetooth. Any
     * other non-empty code falls back to getOtype, so oway "99" with otype "85" returns 内开. A null
     * or empty oway returns "" without checking otype.
     */
    public String getOway() {
      if (TextUtils.isEmpty(oway)) {
        return "";
      }
      switch (oway) {
        case "17":
          return "身份证开门";
        case "34":
          return "密码开门";
        case "51":
          return "钥匙开门";
        case "68":
          return "蓝牙开门";
        default:
          return getOtype();

      }
    }

    public String getOtime() {
      if (TextUtils.isEmpty(otime)) {
        return "";
      }
      return otime;
    }

    public String getOid() {
      return oid;
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * This field order must match the reads in the protected constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.oidcard);
      dest.writeString(this.oname);
      dest.writeString(this.otype);
      dest.writeString(this.oway);
      dest.writeString(this.otime);
      dest.writeString(this.oid);
    }

    public Records() {
    }

    protected Records(Parcel in) {
      this.oidcard = in.readString();
      this.oname = in.readString();
      this.otype = in.readString();
      this.oway = in.readString();
      this.otime = in.readString();
      this.oid = in.readString();
    }

    public static final Parcelable.Creator<Records> CREATOR = new Parcelable.Creator<Records>() {
      @Override public Records createFromParcel(Parcel source) {
        return new Records(source);
      }

      @Override public Records[] newArray(int size) {
        return new Records[size];
      }
    };
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * writeTypedList writes the list size and then each Records through its own writeToParcel. The
   * constructor reads them back with Records.CREATOR, and a null list is written as a marker and
   * read back as null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.records);
  }

  protected OpenRecordListEntity(Parcel in) {
    this.records = in.createTypedArrayList(Records.CREATOR);
  }

  public static final Parcelable.Creator<OpenRecordListEntity> CREATOR =
      new Parcelable.Creator<OpenRecordListEntity>() {
        @Override public OpenRecordListEntity createFromParcel(Parcel source) {
          return new OpenRecordListEntity(source);
        }

        @Override public OpenRecordListEntity[] newArray(int size) {
          return new OpenRecordListEntity[size];
        }
      };


}
