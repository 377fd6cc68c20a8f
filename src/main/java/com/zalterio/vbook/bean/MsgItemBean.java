/*
 * Carries an action string, a position and an is_tips int, with no logic.
 */
package com.zalterio.vbook.bean;

public class MsgItemBean {

    public String action;
    public int position;
    public int is_tips;

}
