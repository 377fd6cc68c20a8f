package com.zalterio.vbook.bean;

/**
 * The upgrade info of v1/version/upgrade: the same four JSON keys as
 * {@link UpdateFastJsonBean.DataBean}, with the getters its readers call. is_upload: 0 no update,
 * 1 optional update, 2 forced update.
 */
public class UpdateBeanData extends UpdateFastJsonBean.DataBean {

    public String getVersion_code() {
        return version_code;
    }

    public String getUpgrade_point() {
        return upgrade_point;
    }

    public String getApp_url() {
        return app_url;
    }

    public int is_upload() {
        return is_upload;
    }
}
