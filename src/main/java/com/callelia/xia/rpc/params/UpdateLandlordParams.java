/*
 * Request body with two string fields, lHeadPortrait and lPush, sent under identical JSON keys;
 * neither value is checked here.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class UpdateLandlordParams {

    @SerializedName("lHeadPortrait")
    private String lHeadPortrait;
    @SerializedName("lPush")
    private String lPush;

    public UpdateLandlordParams(String lHeadPortrait, String lPush) {
        this.lHeadPortrait = lHeadPortrait;
        this.lPush = lPush;
    }
}
