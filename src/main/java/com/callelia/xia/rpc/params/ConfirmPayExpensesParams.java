/*
 * Request body holding a password together with an eId; both are set once in the constructor and
 * serialized by Gson.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class ConfirmPayExpensesParams {


    @SerializedName("password")
    private String password;
    @SerializedName("eId")
    private String eId;

    public ConfirmPayExpensesParams(String password, String eId) {
        this.password = password;
        this.eId = eId;
    }
}
