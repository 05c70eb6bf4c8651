/*
 * Request body combining an aesKey, an integer cmd and a token. Because cmd is an int, Gson writes
 * it as a JSON number and it can never be dropped as null.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class EncryptParams {


    @SerializedName("aesKey")
    private String aesKey;
    @SerializedName("cmd")
    private int cmd;
    @SerializedName("token")
    private String token;

    public EncryptParams(String aesKey, int cmd, String token) {
        this.aesKey = aesKey;
        this.cmd = cmd;
        this.token = token;
    }
}
