/*
 * Gson model for the top of an entity tree: string attributes plus a "child" list of
 * CityLevelEntity nodes. Each of those holds AreaLevelEntity nodes, which in turn hold
 * PoliceStationEntity lists. Parceling this object writes four strings followed by the nested
 * list, so the whole tree is flattened in one call. The Parcel constructor rebuilds it in the same
 * order.
 */
package com.callelia.xia.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntityUserEntity implements Parcelable {

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("entityName")
    private String entityName;

    @SerializedName("province")
    private String province;

    @SerializedName("level")
    private String level;

    /**
     * The JSON key is "child" while the field and getter use the name cityLevelEntity. Gson
     * matches on the annotation.
     */
    @SerializedName("child")
    private List<CityLevelEntity> cityLevelEntity;

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getProvince() {
        return province;
    }

    public String getLevel() {
        return level;
    }

    public List<CityLevelEntity> getCityLevelEntity() {
        return cityLevelEntity;
    }

    public EntityUserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entityId);
        dest.writeString(this.entityName);
        dest.writeString(this.province);
        dest.writeString(this.level);
        dest.writeTypedList(this.cityLevelEntity);
    }

    protected EntityUserEntity(Parcel in) {
        this.entityId = in.readString();
        this.entityName = in.readString();
        this.province = in.readString();
        this.level = in.readString();
        // Rebuilt last through CityLevelEntity.CREATOR, matching the final writeTypedList. It is
        // null when a null list was written.
        this.cityLevelEntity = in.createTypedArrayList(CityLevelEntity.CREATOR);
    }

    public static final Creator<EntityUserEntity> CREATOR = new Creator<EntityUserEntity>() {
        @Override
        public EntityUserEntity createFromParcel(Parcel source) {
            return new EntityUserEntity(source);
        }

        @Override
        public EntityUserEntity[] newArray(int size) {
            return new EntityUserEntity[size];
        }
    };
}
