/*
 * Single-field request body carrying an hId, which Gson serializes under the key hId.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class NextMonthNoRentParams {


    @SerializedName("hId")
    private String hId;

    public NextMonthNoRentParams(String hId) {
        this.hId = hId;
    }
}
