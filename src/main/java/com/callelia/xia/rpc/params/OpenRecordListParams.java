/*
 * Paged query body with int values current and size, a roomId and a time string. The ints are
 * primitives, so they are always written as JSON numbers.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class OpenRecordListParams {


    @SerializedName("current")
    private int current;
    @SerializedName("size")
    private int size;
    @SerializedName("idCard")
    private String idCard;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("time")
    private String time;

    public OpenRecordListParams(int current, int size, String roomId, String time) {
        this.current = current;
        this.size = size;
        // idCard is not a constructor argument; it is always set to the empty string, so Gson
        // emits the key with an empty value rather than treating it as null.
        this.idCard = "";
        this.roomId = roomId;
        this.time = time;
    }
}
