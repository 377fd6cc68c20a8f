/*
 * Maps a status response whose data holds is_collection and is_useful ints plus localCollection,
 * localUserful and collectionOrLike ints.
 */
package com.zalterio.vbook.bean;

public class StateCode {

    public int code;
    public String message;
    public DataBean data;
    public int statusCode;
    public String time;

    public static class DataBean {

        public int is_collection;
        public int is_useful;
        public int localCollection;
        public int localUserful;
        public int collectionOrLike;
    }
}
