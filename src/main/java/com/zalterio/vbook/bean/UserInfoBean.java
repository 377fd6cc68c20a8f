package com.zalterio.vbook.bean;

import f.g.f.a0.c_2;

public class UserInfoBean {

    @c_2("data")
    public DataDTO data;

    public static class DataDTO {

        /**
         * id is boxed and may be null, while gender and isTips are primitives defaulting to 0.
         */
        @c_2("id")
        public Integer id;
        @c_2("birthday")
        public String birthday;
        @c_2("gender")
        public int gender;
        @c_2("nickname")
        public String nickname;
        @c_2("user_photo")
        public String userPhoto;
        @c_2("mobile")
        public String mobile;
        @c_2("is_tips")
        public int isTips;

    }
}
