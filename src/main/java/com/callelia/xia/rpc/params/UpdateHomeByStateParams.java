/*
 * Request body sending an hId together with a status string; status is free text and is not
 * checked against any set of values here.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class UpdateHomeByStateParams {


    @SerializedName("hId")
    private String hId;
    @SerializedName("status")
    private String status;

    public UpdateHomeByStateParams(String hId, String status) {
        this.hId = hId;
        this.status = status;
    }
}
