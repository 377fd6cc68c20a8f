/*
 * Gson-mapped reply with the four status fields and a DataDTO that has no members, so the data
 * object is read into an empty type.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PubBean implements Serializable {
    @SerializedName("code")
    public Integer code;
    @SerializedName("message")
    public String message;
    @SerializedName("time")
    public String time;
    @SerializedName("statusCode")
    public Integer statusCode;
    @SerializedName("data")
    public DataDTO data;

    public static class DataDTO {
    }
}
