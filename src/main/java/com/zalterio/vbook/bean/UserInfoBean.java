/*
 * Maps a user profile under the data key; id is a boxed Integer that stays null when missing,
 * while gender and isTips fall back to 0.
 */
package com.zalterio.vbook.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {

    @SerializedName("data")
    public DataDTO data;

    public static class DataDTO {

        @SerializedName("id")
        public Integer id;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("gender")
        public int gender;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("user_photo")
        public String userPhoto;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("is_tips")
        public int isTips;

    }
}
