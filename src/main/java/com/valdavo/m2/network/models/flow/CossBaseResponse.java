/*
 * Generic Gson response envelope: transaction id, numeric status, message and a payload of type T.
 */
package com.valdavo.m2.network.models.flow;

import com.google.gson.annotations.SerializedName;

public class CossBaseResponse<T> {

    @SerializedName("TransId")
    public String transId;

    @SerializedName("Status")
    public int status;

    @SerializedName("Message")
    public String message;

    @SerializedName("Data")
    public T data;
}
