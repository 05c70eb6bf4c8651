/*
 * Login request body that Gson serializes as phone, password and code. The two-argument
 * constructor leaves code null, and Gson omits null fields by default.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class AppLoginParams {

    /**
     * A phone number or an ID-card number.
     */
    @SerializedName("phone")
    private String phone;
    @SerializedName("password")
    private String password;
    @SerializedName("code")
    private String code;

    public AppLoginParams(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public AppLoginParams(String phone, String password, String code) {
        this(phone, password);
        this.code = code;
    }
}
