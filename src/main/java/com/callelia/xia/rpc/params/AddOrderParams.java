/*
 * Bundles a password and an hId into one request body, each written by Gson under its field name
 * as the key.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class AddOrderParams {


    @SerializedName("password")
    private String password;
    @SerializedName("hId")
    private String hId;

    public AddOrderParams(String password, String hId) {
        this.password = password;
        this.hId = hId;
    }
}
