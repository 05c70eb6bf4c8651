/*
 * Request body with tName, tImg and tOpen strings, written by Gson under identical keys and set
 * only through the constructor.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class UpdateTenantParams {


    @SerializedName("tName")
    private String tName;
    @SerializedName("tImg")
    private String tImg;
    @SerializedName("tOpen")
    private String tOpen;

    public UpdateTenantParams(String tName, String tImg, String tOpen) {
        this.tName = tName;
        this.tImg = tImg;
        this.tOpen = tOpen;
    }
}
