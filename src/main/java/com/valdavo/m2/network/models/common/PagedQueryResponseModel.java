/*
 * Generic Gson shape for a paged query reply: the JSON Items array becomes a list of T and
 * TotalCount an int, and items stays null if the key is absent.
 */
package com.valdavo.m2.network.models.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedQueryResponseModel<T> {

    @SerializedName("Items")
    private List<T> items;

    @SerializedName("TotalCount")
    private int totalCount;

    public List<T> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
