/*
 * Request body pairing an aId with an aVillage value, written by Gson under the keys aId and
 * aVillage.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class UpdateAreaParams {


    @SerializedName("aId")
    private String aId;
    @SerializedName("aVillage")
    private String aVillage;

    public UpdateAreaParams(String aId, String aVillage) {
        this.aId = aId;
        this.aVillage = aVillage;
    }
}
