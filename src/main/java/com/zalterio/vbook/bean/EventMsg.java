/*
 * Carries an is_tips int and an action string, with no logic.
 */
package com.zalterio.vbook.bean;

public class EventMsg {

    public int is_tips;
    public String action;
}
