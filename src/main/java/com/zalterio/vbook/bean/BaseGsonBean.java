package com.zalterio.vbook.bean;

/**
 * The reply envelope of every Retrofit call: BaseBean's fields plus the typed data.
 */
public class BaseGsonBean<T> extends BaseBean {

    public T data;
}
