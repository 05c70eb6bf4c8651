/*
 * Gson model for a message list whose JSON "records" array becomes Records objects, and which can
 * also travel through an Android Parcel. writeToParcel writes the whole list with writeTypedList,
 * which hands each element to Records.writeToParcel. Reading rebuilds each element through
 * Records.CREATOR. Every path relies on one field order, so a field added to Records must be
 * written and read at the same position in writeToParcel, readFromParcel and the Parcel
 * constructor.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppMessageListEntity implements Parcelable{


    @SerializedName("records")
    private List<Records> records;

    /**
     * Returns the list as deserialized or unparceled. It is null if the JSON had no "records" key
     * or a null list was parceled.
     */
    public List<Records> getRecords() {
        return records;
    }

    /**
     * One message entry. All fields are kept as strings, exactly as they arrive in the JSON.
     */
    public static class Records implements Parcelable{

        @SerializedName("amId")
        private String amId;

        @SerializedName("type")
        private String type;

        @SerializedName("userId")
        private String userId;

        @SerializedName("title")
        private String title;

        @SerializedName("isShow")
        private String isShow;

        @SerializedName("content")
        private String content;

        @SerializedName("isDelete")
        private String isDelete;

        @SerializedName("createTime")
        private String createTime;

        public String getAmId() {
            return amId;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so a missing title comes back as "" and
         * callers can display it without a null check. getContent and getCreateTime follow the
         * same rule, while the other getters may return null.
         */
        public String getTitle() {
            if (TextUtils.isEmpty(title)){
                return "";
            }
            return title;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getContent() {
            if (TextUtils.isEmpty(content)){
                return "";
            }
            return content;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public String getCreateTime() {
            if (TextUtils.isEmpty(createTime)){
                return "";
            }
            return createTime;
        }

        @Override
        public int describeContents() {
            // 0 means the flattened content holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the contract: amId, type, userId, title, isShow, content,
            // isDelete, createTime. readFromParcel and the Parcel constructor read in exactly this
            // order, and any mismatch shifts values into the wrong fields without an error.
            dest.writeString(this.amId);
            dest.writeString(this.type);
            dest.writeString(this.userId);
            dest.writeString(this.title);
            dest.writeString(this.isShow);
            dest.writeString(this.content);
            dest.writeString(this.isDelete);
            dest.writeString(this.createTime);
        }

        /**
         * Refills an existing instance from a Parcel instead of creating a new one. It repeats the
         * constructor's read sequence, so both must change together.
         */
        public void readFromParcel(Parcel source) {
            this.amId = source.readString();
            this.type = source.readString();
            this.userId = source.readString();
            this.title = source.readString();
            this.isShow = source.readString();
            this.content = source.readString();
            this.isDelete = source.readString();
            this.createTime = source.readString();
        }

        public Records() {
        }

        protected Records(Parcel in) {
            this.amId = in.readString();
            this.type = in.readString();
            this.userId = in.readString();
            this.title = in.readString();
            this.isShow = in.readString();
            this.content = in.readString();
            this.isDelete = in.readString();
            this.createTime = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each element of the list.
         */
        public static final Creator<Records> CREATOR = new Creator<Records>() {
            @Override
            public Records createFromParcel(Parcel source) {
                return new Records(source);
            }

            @Override
            public Records[] newArray(int size) {
                return new Records[size];
            }
        };
    }

    public AppMessageListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count followed by each record, or -1 for a null list.
        // createTypedArrayList turns that -1 back into null.
        dest.writeTypedList(this.records);
    }

    /**
     * Replaces the current list with a new one decoded through Records.CREATOR, in the same way as
     * the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.records = source.createTypedArrayList(Records.CREATOR);
    }

    protected AppMessageListEntity(Parcel in) {
        this.records = in.createTypedArrayList(Records.CREATOR);
    }

    public static final Creator<AppMessageListEntity> CREATOR = new Creator<AppMessageListEntity>() {
        @Override
        public AppMessageListEntity createFromParcel(Parcel source) {
            return new AppMessageListEntity(source);
        }

        @Override
        public AppMessageListEntity[] newArray(int size) {
            return new AppMessageListEntity[size];
        }
    };
}
