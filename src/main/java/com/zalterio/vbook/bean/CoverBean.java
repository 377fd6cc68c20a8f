/*
 * fastjson-mapped reply holding the four status fields and a DataDTO with one cover URL;
 * @JSONField binds each key, so cover_url maps to coverUrl.
 */
package com.zalterio.vbook.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CoverBean implements Serializable {
    @JSONField(name = "code")
    public Integer code;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "time")
    public String time;
    /**
     * Boxed Integer, like code: null when the key is missing, and unboxing it then throws.
     */
    @JSONField(name = "statusCode")
    public Integer statusCode;
    @JSONField(name = "data")
    public DataDTO data;

    public static class DataDTO {
        @JSONField(name = "cover_url")
        public String coverUrl;
    }
}
