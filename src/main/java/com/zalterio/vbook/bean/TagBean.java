/*
 * Pairs a tag with a search key that starts as an empty string instead of null.
 */
package com.zalterio.vbook.bean;

public class TagBean {
    public String tag;
    public String searchKey="";

}
