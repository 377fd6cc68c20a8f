/*
 * fastjson-mapped reply whose DataBean holds an id, an h5_3d_model string and a FunctionsBean with
 * three entries read from the JSON keys 1, 2 and 3. The three entry classes have identical fields,
 * id, img_url, title, video_url and file_type, but stay separate types, one for each key.
 */
package com.zalterio.vbook.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SanDBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public DataBean data;

    public static class DataBean {

        public int id;
        public FunctionsBean functions;
        public String h5_3d_model;

        public static class FunctionsBean {

            @JSONField(name = "1")
            public FirstFunctionBean firstFunction;
            @JSONField(name = "2")
            public SecondFunctionBean secondFunction;
            @JSONField(name = "3")
            public ThirdFunctionBean thirdFunction;

            public static class ThirdFunctionBean {
                public int id;
                public String img_url;
                public String title;
                public String video_url;
                public int file_type;
            }

            public static class SecondFunctionBean {
                public int id;
                public String img_url;
                public String title;
                public String video_url;
                public int file_type;
            }

            public static class FirstFunctionBean {
                public int id;
                public String img_url;
                public String title;
                public String video_url;
                public int file_type;
            }
        }
    }
}
