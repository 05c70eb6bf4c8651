/*
 * Request body carrying oldPassword and newPassword as plain strings; no comparison or checks
 * happen here, both are sent as given.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class UpdatePasswordParams {


    @SerializedName("oldPassword")
    private String oldPassword;
    @SerializedName("newPassword")
    private String newPassword;

    public UpdatePasswordParams(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
