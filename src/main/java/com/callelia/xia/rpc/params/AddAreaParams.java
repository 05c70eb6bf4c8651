/*
 * Carries a single village name that Gson serializes under the JSON key aVillage.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class AddAreaParams {


    @SerializedName("aVillage")
    private String aVillage;

    public AddAreaParams(String aVillage) {
        this.aVillage = aVillage;
    }
}
