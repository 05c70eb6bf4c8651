/*
 * Paged list query with int current and size plus a month string; the two ints are always
 * serialized as numbers, while the month is passed through unchanged.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class OrderListParams {


    @SerializedName("current")
    private int current;
    @SerializedName("size")
    private int size;
    @SerializedName("month")
    private String month;

    public OrderListParams(int current, int size, String month) {
        this.current = current;
        this.size = size;
        this.month = month;
    }
}
