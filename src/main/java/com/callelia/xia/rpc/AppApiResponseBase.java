package com.callelia.xia.rpc;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every backend answer: {"code":200,"msg":"...","data":...}; any other code is a
 * failure whose msg the screens show.
 */
public class AppApiResponseBase<T> {
    public static final int SUCCESS = 200;

    @SerializedName("code")
    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
