/*
 * Query body holding a month and a search string, both taken as given from the caller with no
 * format checks.
 */
package com.callelia.xia.rpc.params;

import com.google.gson.annotations.SerializedName;

public class ExpensesStateMentListParams {


    @SerializedName("month")
    private String month;
    @SerializedName("search")
    private String search;

    public ExpensesStateMentListParams(String month, String search)
    {
        this.month = month;
        this.search = search;
    }
}
