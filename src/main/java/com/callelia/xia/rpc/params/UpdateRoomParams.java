/*
 * Request body for a room change made of roomId, depositWay, rental and password, all strings set
 * once by the constructor. Because rental is a string, any amount formatting is left to the
 * caller.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class UpdateRoomParams {


    @SerializedName("roomId")
    private String roomId;
    @SerializedName("depositWay")
    private String depositWay;
    @SerializedName("rental")
    private String rental;
    @SerializedName("password")
    private String password;

    public UpdateRoomParams(String roomId, String depositWay, String rental, String password) {
        this.roomId = roomId;
        this.depositWay = depositWay;
        this.rental = rental;
        this.password = password;
    }
}
