package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One resident sent with addPerson: the same fields as PersonListEntity (name, phone, idCard, sex).
 */
public class AddPersonItem extends PersonListEntity {

    public AddPersonItem() {
    }

    protected AddPersonItem(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AddPersonItem> CREATOR = new Parcelable.Creator<AddPersonItem>() {
        @Override
        public AddPersonItem createFromParcel(Parcel source) {
            return new AddPersonItem(source);
        }

        @Override
        public AddPersonItem[] newArray(int size) {
            return new AddPersonItem[size];
        }
    };
}
