/*
 * Holds a room id and a list of AddPersonItem entries, serialized by Gson with the list under the
 * key item, and also passable between Android components as a Parcelable. writeToParcel writes
 * roomId and then the typed list, and the Parcel constructor reads them back in that same order,
 * so the two must always be changed together.
 */
package com.callelia.xia.rpc.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.callelia.xia.rpc.entity.AddPersonItem;

import java.util.List;

public class AddPersonParams implements Parcelable {


    @SerializedName("roomId")
    private String roomId;
    @SerializedName("item")
    private List<AddPersonItem> personParams;

    public AddPersonParams(String roomId,  List<AddPersonItem> personParams) {
        this.roomId = roomId;
        this.personParams = personParams;
    }


    /**
     * Leaves both fields null; callers that use this constructor get an empty body unless the
     * fields are filled some other way.
     */
    public AddPersonParams() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        // Needs AddPersonItem to be Parcelable; each element is written through its own
        // writeToParcel.
        dest.writeTypedList(this.personParams);
    }

    protected AddPersonParams(Parcel in) {
        this.roomId = in.readString();
        // Rebuilds the list through AddPersonItem.CREATOR, so that creator must read exactly what
        // AddPersonItem writes.
        this.personParams = in.createTypedArrayList(AddPersonItem.CREATOR);
    }


    public static final Parcelable.Creator<AddPersonParams> CREATOR = new Parcelable.Creator<AddPersonParams>() {
        @Override
        public AddPersonParams createFromParcel(Parcel source) {
            return new AddPersonParams(source);
        }

        @Override
        public AddPersonParams[] newArray(int size) {
            return new AddPersonParams[size];
        }
    };
}
