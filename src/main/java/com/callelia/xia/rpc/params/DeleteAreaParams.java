/*
 * Single-field request body carrying an aId, which Gson writes under the key aId.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class DeleteAreaParams {

    @SerializedName("aId")
    private String aId;

    public DeleteAreaParams(String aId) {
        this.aId = aId;
    }
}
