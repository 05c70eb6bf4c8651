/*
 * Request body pairing a person's name with two identity-card values, idCard and idCardNumber,
 * each written by Gson under its own field name.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class BindIdCardParams {


    @SerializedName("name")
    private String name;
    @SerializedName("idCard")
    private String idCard;
    @SerializedName("idCardNumber")
    private String idCardNumber;

    public BindIdCardParams(String name, String idCard, String idCardNumber) {
        this.name = name;
        this.idCard = idCard;
        this.idCardNumber = idCardNumber;
    }
}
