/*
 * Gson request body carrying a phone, a code and a password, all set once by the constructor and
 * never changed.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordParams {

    @SerializedName("phone")
    private String phone;
    @SerializedName("code")
    private String code;
    @SerializedName("password")
    private String password;

    public ForgetPasswordParams(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
    }
}
