/*
 * Request body with a phone number and a status string, both serialized by Gson under their field
 * names.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class SendCodeParams {


    @SerializedName("phone")
    private String phone;
    @SerializedName("status")
    private String status;

    public SendCodeParams(String phone, String status) {
        this.phone = phone;
        this.status = status;
    }
}
