/*
 * Wraps a list of order records that Gson parses from the records key. Each Records holds the paid
 * amount, payer details, the room it refers to and a payment-way code. Getters give display
 * strings: some return "" for null or empty values, getPayWay turns the code into a label and
 * getIconName joins room, house and village. Both classes are Parcelable, so the list can pass
 * between Android components.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListEntity implements Parcelable {


  @SerializedName("records") private List<Records> records;

  public List<Records> getRecords() {
    return records;
  }

  public OrderListEntity() {

  }

  public static class Records implements Parcelable {

    /**
     * The amount is kept as the string sent, with no numeric parsing here.
     */
    @SerializedName("payMoney") private String payMoney;

    @SerializedName("roomNumber") private String roomNumber;

    @SerializedName("createTime") private String createTime;

    @SerializedName("idCard") private String idCard;

    @SerializedName("name") private String name;

    @SerializedName("payWay") private String payWay;

    @SerializedName("houseNo") private String houseNo;

    @SerializedName("hLive") private String hLive;

    @SerializedName("oId") private String oId;

    @SerializedName("villageName") private String villageName;

    public String getPayMoney() {
      if (TextUtils.isEmpty(payMoney)) {
        return "";
      }
      return payMoney;
    }

    public String getRoomNumber() {
      return roomNumber;
    }

    public String getCreateTime() {
      return createTime;
    }

    public String getIdCard() {
      if (TextUtils.isEmpty(idCard)) {
        return "";
      }
      return idCard;
    }

    /**
     * Builds "room-house | village" from the raw getters. With room "201", house "3" and village
     * "A", the result is "201-3 | A".
     */
    public String getIconName() {
      return getRoomNumber() + "-" + getHouseNo() + " | " + getVillageName();
    }

    public String getName() {
      return name;
    }

    /**
     * Maps payment-way codes "1", "2" and "3" to three fixed Chinese labels: a bank, a mobile
     * payment service and offline payment. A null, empty or other code gives "".
     */
    public String getPayWay() {
      if (TextUtils.isEmpty(payWay)) {
        return "";
      }
      switch (payWay) {
        case "1":
          return "农业银行";
        case "2":
          return "微信支付";
        case "3":
          return "线下支付";
        default:
          return "";

      }
    }

    public String getHouseNo() {
      return houseNo;
    }

    public String gethLive() {
      return hLive;
    }

    public String getoId() {
      return oId;
    }

    public String getVillageName() {
      return villageName;
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * Writes ten strings in a fixed order, and the Parcel constructor must read them in the same
     * order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.payMoney);
      dest.writeString(this.roomNumber);
      dest.writeString(this.createTime);
      dest.writeString(this.idCard);
      dest.writeString(this.name);
      dest.writeString(this.payWay);
      dest.writeString(this.houseNo);
      dest.writeString(this.hLive);
      dest.writeString(this.oId);
      dest.writeString(this.villageName);
    }

    public Records() {
    }

    protected Records(Parcel in) {
      this.payMoney = in.readString();
      this.roomNumber = in.readString();
      this.createTime = in.readString();
      this.idCard = in.readString();
      this.name = in.readString();
      this.payWay = in.readString();
      this.houseNo = in.readString();
      this.hLive = in.readString();
      this.oId = in.readString();
      this.villageName = in.readString();
    }

    /**
     * Creator here resolves to Parcelable.Creator through the interface this class implements.
     */
    public static final Creator<Records> CREATOR = new Creator<Records>() {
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
   * The list is written as its size and then each Records in turn. The constructor rebuilds it
   * through Records.CREATOR, and a null list comes back null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.records);
  }

  protected OrderListEntity(Parcel in) {
    this.records = in.createTypedArrayList(Records.CREATOR);
  }

  public static final Parcelable.Creator<OrderListEntity> CREATOR =
      new Parcelable.Creator<OrderListEntity>() {
        @Override public OrderListEntity createFromParcel(Parcel source) {
          return new OrderListEntity(source);
        }

        @Override public OrderListEntity[] newArray(int size) {
          return new OrderListEntity[size];
        }
      };
}
