/*
 * Registration request body built in one constructor call from seven strings, with no setters to
 * change them afterwards.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class RegisterParams {


    /**
     * Java field names differ from the JSON keys: lName goes out as name, lPassword as password,
     * lIdentityCard as idCard and lPhoneNumber as phone, so renaming these fields keeps the wire
     * format while editing an annotation changes it.
     */
    @SerializedName("name")
    private String lName;
    @SerializedName("password")
    private String lPassword;
    @SerializedName("idCard")
    private String lIdentityCard;
    @SerializedName("phone")
    private String lPhoneNumber;
    @SerializedName("idCardPerson")
    private String idCardPerson;
    @SerializedName("idCardNational")
    private String idCardNational;
    @SerializedName("code")
    private String code;

    /**
     * All seven arguments are positional strings, so swapping two of them still compiles; call
     * sites must keep this exact order.
     */
    public RegisterParams(String lName,
                          String lPassword,
                          String lIdentityCard,
                          String lPhoneNumber,
                          String idCardPerson,
                          String idCardNational,
                          String code) {
        this.lName = lName;
        this.lPassword = lPassword;
        this.lIdentityCard = lIdentityCard;
        this.lPhoneNumber = lPhoneNumber;
        this.idCardPerson = idCardPerson;
        this.idCardNational = idCardNational;
        this.code = code;
    }
}
