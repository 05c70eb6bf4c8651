/*
 * Holds one address record as plain strings: a code, a display name, the code of its parent
 * record, help, pinyin and coordinate text, plus an int sortIndex that decides ordering.
 * sortProvince derives that index from addressName, and compareTo orders records by it, so the
 * index has to be set before a list is sorted. Until it is set, every index stays 0 and all
 * records compare equal. toString prints every field, the index included.
 */
package com.bradeno.utils.address;

import android.text.TextUtils;

import java.io.Serializable;

public class Address implements Serializable, Comparable<Address> {

    private String id;
    private String addressCode;
    private String addressHelpName;//帮助码
    private String addressNamePinyin;
    private String addressName;//名称
    private String addressNameJx;
    private String level;
    private String longitude;
    private String latitude;
    private String addressArea;
    private String addressBelongCode;//属于编码，即上级编码

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Defaults to 0 and is only written by setSortIndex or a matching branch of sortProvince. A
     * record that matches no branch keeps its previous value, so an object reused across sorts can
     * carry an old rank.
     */
    private int sortIndex;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getAddressHelpName() {
        return addressHelpName;
    }

    public void setAddressHelpName(String addressHelpName) {
        this.addressHelpName = addressHelpName;
    }

    public String getAddressNamePinyin() {
        return addressNamePinyin;
    }

    public void setAddressNamePinyin(String addressNamePinyin) {
        this.addressNamePinyin = addressNamePinyin;
    }

    public String getAddressName() {
        return addressName;
    }

    /**
     * Ranks this record by its addressName: the four fixed names get 5, 4, 3 and 2, in the order
     * checked. A name equal to a non-empty provinceName gets 1. The fixed names are tested first,
     * so if provinceName is itself "上海", such a record still gets 3, not 1. A null or empty
     * provinceName skips the last test entirely. For example, "天津" always yields 4, whatever
     * argument is passed.
     */
    public void sortProvince(String provinceName) {
        if ("北京".equals(addressName)) {
            sortIndex = 5;
        } else if ("天津".equals(addressName)) {
            sortIndex = 4;
        } else if ("上海".equals(addressName)) {
            sortIndex = 3;
        } else if ("重庆".equals(addressName)) {
            sortIndex = 2;
        } else if (!TextUtils.isEmpty(provinceName) && provinceName.equals
                (addressName)) {
            sortIndex = 1;
        }
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressNameJx() {
        return addressNameJx;
    }

    public void setAddressNameJx(String addressNameJx) {
        this.addressNameJx = addressNameJx;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public String getAddressBelongCode() {
        return addressBelongCode;
    }

    public void setAddressBelongCode(String addressBelongCode) {
        this.addressBelongCode = addressBelongCode;
    }


    public Address(String addressCode, String addressName,
                   String addressBelongCode, String addressHelpName) {
        this.addressCode = addressCode;
        this.addressName = addressName;
        this.addressBelongCode = addressBelongCode;
        this.addressHelpName = addressHelpName;
    }

    /**
     * Leaves addressHelpName null, along with every field that no parameter covers.
     */
    public Address(String addressCode, String addressName,
                   String addressBelongCode) {
        this.addressCode = addressCode;
        this.addressName = addressName;
        this.addressBelongCode = addressBelongCode;
    }

    /**
     * Leaves every string field null and sortIndex at 0, so the setters must fill the record
     * before sortProvince or toString show anything useful.
     */
    public Address() {
    }

    /**
     * Sorts ascending by subtraction. A record ranked 1 against one ranked 5 gives 1 - 5 = -4, so
     * the 1 comes first, and the fixed-name records with the highest ranks end up last. Equal
     * ranks return 0, which lets a stable sort keep their input order.
     */
    @Override
    public int compareTo(Address another) {
        return sortIndex - another.getSortIndex();
    }

    @Override
    public String toString() {
        return "Address{" +
                "id='" + id + '\'' +
                ", addressCode='" + addressCode + '\'' +
                ", addressHelpName='" + addressHelpName + '\'' +
                ", addressNamePinyin='" + addressNamePinyin + '\'' +
                ", addressName='" + addressName + '\'' +
                ", addressNameJx='" + addressNameJx + '\'' +
                ", level='" + level + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", addressArea='" + addressArea + '\'' +
                ", addressBelongCode='" + addressBelongCode + '\'' +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
