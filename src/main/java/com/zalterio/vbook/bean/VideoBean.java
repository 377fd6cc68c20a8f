/*
 * Maps a video response with fastjson's JSONField annotations rather than Gson's, so renaming a
 * key means editing name= here. data gives the video and image URLs, width and height as strings,
 * and total_time as a Double.
 */
package com.zalterio.vbook.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoBean implements Serializable {

    @JSONField(name = "code")
    public Integer code;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "data")
    public DataDTO data;
    @JSONField(name = "statusCode")
    public Integer statusCode;
    @JSONField(name = "time")
    public String time;

    public static class DataDTO {

        @JSONField(name = "video_url")
        public String videoUrl;
        @JSONField(name = "width")
        public String width;
        @JSONField(name = "total_time")
        public Double totalTime;
        @JSONField(name = "image_url")
        public String imageUrl;
        @JSONField(name = "height")
        public String height;
    }
}
