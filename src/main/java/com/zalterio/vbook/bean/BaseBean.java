/*
 * Plain holder of four public fields, code, message, time and statusCode, with no logic; the ints
 * start at 0.
 */
package com.zalterio.vbook.bean;

public class BaseBean {

    public int code;
    public String message;
    public String time;
    public int statusCode;

}
