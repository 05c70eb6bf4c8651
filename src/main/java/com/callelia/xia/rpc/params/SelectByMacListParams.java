/*
 * Single-field request body carrying btMac, which Gson serializes under the key btMac.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class SelectByMacListParams {


    @SerializedName("btMac")
    private String btMac;

    public SelectByMacListParams(String btMac) {
        this.btMac = btMac;
    }
}
