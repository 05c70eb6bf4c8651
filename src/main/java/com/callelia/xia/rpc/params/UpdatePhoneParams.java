/*
 * Request body with a phone number and a code, serialized by Gson under the keys phone and code.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class UpdatePhoneParams {


    @SerializedName("phone")
    private String phone;
    @SerializedName("code")
    private String code;

    public UpdatePhoneParams(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
