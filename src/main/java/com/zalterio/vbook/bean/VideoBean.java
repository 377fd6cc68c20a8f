package com.zalterio.vbook.bean;

import f.b.a.k.b_2;

import java.io.Serializable;

public class VideoBean implements Serializable {

    @b_2(name = "code")
    public Integer code;
    @b_2(name = "message")
    public String message;
    @b_2(name = "data")
    public DataDTO data;
    @b_2(name = "statusCode")
    public Integer statusCode;
    @b_2(name = "time")
    public String time;

    public static class DataDTO {

        @b_2(name = "video_url")
        public String videoUrl;
        /**
         * Width and height are strings; parse them before any size arithmetic.
         */
        @b_2(name = "width")
        public String width;
        /**
         * Boxed Double; null when absent, so guard before unboxing.
         */
        @b_2(name = "total_time")
        public Double totalTime;
        @b_2(name = "image_url")
        public String imageUrl;
        @b_2(name = "height")
        public String height;
    }
}
