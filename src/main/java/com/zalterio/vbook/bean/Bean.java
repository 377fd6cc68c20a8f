/*
 * Flat holder that mixes the status fields with an id, name, domain, a selection flag and a view
 * type.
 */
package com.zalterio.vbook.bean;

public class Bean {

    public int code;
    public String message;
    public String time;
    public int statusCode;
    public int id;
    public String name;
    public String domain;
    /**
     * Starts false on every new instance; nothing here changes it.
     */
    public boolean isSelect=false;
    public int viewType;


}
