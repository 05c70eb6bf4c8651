/*
 * Single-field request body carrying a roomId, which Gson writes under the key roomId.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class DeleteRoomParams {


    @SerializedName("roomId")
    private String roomId;

    public DeleteRoomParams(String roomId) {
        this.roomId = roomId;
    }
}
