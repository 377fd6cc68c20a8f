package com.zalterio.vbook.bean;

/**
 * Reply of the profile edit (v1/user/edit): the user's nickname and photo after the change.
 */
public class UpdatePersonInfoBean {
    public String nickname;
    public String user_photo;

    public String getNickname() {
        return nickname;
    }

    public String getUser_photo() {
        return user_photo;
    }
}
