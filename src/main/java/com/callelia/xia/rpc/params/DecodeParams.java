/*
 * Pairs an aesKey with a string str as one JSON body; the class only carries the two values and
 * does no decoding itself.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class DecodeParams {


    @SerializedName("aesKey")
    private String aesKey;
    @SerializedName("str")
    private String str;

    public DecodeParams(String aesKey, String str) {
        this.aesKey = aesKey;
        this.str = str;
    }
}
