/*
 * Describes one device entry from a server list, with room, village, lock identifier and key
 * fields that Gson maps by JSON key. title builds a display title from the village, house and room
 * fields. currentDevice can hold a BluetoothDevice attached after parsing. The object passes
 * between Android components as a Parcelable: writeToParcel writes sixteen strings, then btMac,
 * the BluetoothDevice and encrypt, and the Parcel constructor reads them back in that same
 * sequence.
 */
package com.callelia.xia.rpc.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MyDeviceListEntity implements Parcelable {

    /**
     * No file descriptors are carried in the parcel, so the content mask is 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    @SerializedName("tenementId")
    private String tenementId;

    /**
     * Apart from currentDevice, only encrypt, aesKey and passwordCode have setters. Every other
     * field is filled only by Gson or by the Parcel constructor.
     */
    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    @SerializedName("encrypt")
    private String encrypt;

    public String getBtMac() {
        return btMac;
    }

    public BluetoothDevice getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(BluetoothDevice currentDevice) {
        this.currentDevice = currentDevice;
    }

    public void setPasswordCode(String passwordCode) {
        this.passwordCode = passwordCode;
    }

    @SerializedName("btMac")
    private String btMac;

    /**
     * Unlike every other field, this holds an Android BluetoothDevice object rather than a string,
     * so it is parcelled as a nested Parcelable.
     */
    @SerializedName("currentDevice")
    private BluetoothDevice currentDevice;

    @SerializedName("hId")
    private String hId;

    @SerializedName("noRent")
    private String noRent;

    @SerializedName("roomNumber")
    private String roomNumber;

    @SerializedName("villageName")
    private String villageName;

    @SerializedName("battery")
    private String battery;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("mac")
    private String mac;

    @SerializedName("token")
    private String token;

    @SerializedName("expensesCount")
    private String expensesCount;

    @SerializedName("tenantId")
    private String tenantId;

    @SerializedName("houseNo")
    private String houseNo;

    @SerializedName("aesKey")
    private String aesKey;

    @SerializedName("status")
    private String status;

    @SerializedName("passwordCode")
    private String passwordCode;

    public String getPasswordCode() {
        return passwordCode;
    }

    public String getTenementId() {
        return tenementId;
    }

    public String gethId() {
        return hId;
    }

    public String getNoRent() {
        return noRent;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getVillageName() {
        return villageName;
    }

    /**
     * Concatenates only the non-empty parts: villageName as is, houseNo followed by "-", then
     * roomNumber. Example: village "A", house "3" and room "201" give "A3-201". With houseNo empty
     * the result is "A201". With roomNumber empty but houseNo "3" the result ends in "3-". If all
     * three are empty the result is "".
     */
    public String title() {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(villageName)) {
            stringBuffer.append(villageName).append("");
        }
        if (!TextUtils.isEmpty(houseNo)) {
            stringBuffer.append(houseNo).append("-");
        }
        if (!TextUtils.isEmpty(roomNumber)) {
            stringBuffer.append(roomNumber);
        }
        return stringBuffer.toString();
    }

    public String getBattery() {
        return battery;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getMac() {
        return mac;
    }

    public String getToken() {
        return token;
    }

    public String getExpensesCount() {
        return expensesCount;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getStatus() {
        return status;
    }

    public MyDeviceListEntity() {
    }

    /**
     * This sequence is the parcel format, and the Parcel constructor reads by position. A field
     * added, removed or moved here must change the same way there.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tenementId);
        dest.writeString(this.hId);
        dest.writeString(this.noRent);
        dest.writeString(this.roomNumber);
        dest.writeString(this.villageName);
        dest.writeString(this.battery);
        dest.writeString(this.uuid);
        dest.writeString(this.roomId);
        dest.writeString(this.mac);
        dest.writeString(this.token);
        dest.writeString(this.expensesCount);
        dest.writeString(this.tenantId);
        dest.writeString(this.houseNo);
        dest.writeString(this.aesKey);
        dest.writeString(this.status);
        dest.writeString(this.passwordCode);
        dest.writeString(this.btMac);
        // The device is written as a nested Parcelable with the same flags, between btMac and
        // encrypt, and a null device is written as null.
        dest.writeParcelable(this.currentDevice, flags);
        dest.writeString(this.encrypt);
    }

    /**
     * Reads back in writeToParcel's order. The device is read with BluetoothDevice's class loader
     * so the nested Parcelable can be built, and it comes back null if null was written.
     */
    protected MyDeviceListEntity(Parcel in) {
        this.tenementId = in.readString();
        this.hId = in.readString();
        this.noRent = in.readString();
        this.roomNumber = in.readString();
        this.villageName = in.readString();
        this.battery = in.readString();
        this.uuid = in.readString();
        this.roomId = in.readString();
        this.mac = in.readString();
        this.token = in.readString();
        this.expensesCount = in.readString();
        this.tenantId = in.readString();
        this.houseNo = in.readString();
        this.aesKey = in.readString();
        this.status = in.readString();
        this.passwordCode = in.readString();
        this.btMac = in.readString();
        this.currentDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.encrypt = in.readString();
    }

    /**
     * This static CREATOR lets Android rebuild entries, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<MyDeviceListEntity> CREATOR = new Parcelable.Creator<MyDeviceListEntity>() {
        @Override public MyDeviceListEntity createFromParcel(Parcel source) {
            return new MyDeviceListEntity(source);
        }

        @Override public MyDeviceListEntity[] newArray(int size) {
            return new MyDeviceListEntity[size];
        }
    };
}
