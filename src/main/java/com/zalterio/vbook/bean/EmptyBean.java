/*
 * Has no members, so any JSON mapped into it keeps nothing.
 */
package com.zalterio.vbook.bean;

public class EmptyBean {
}
