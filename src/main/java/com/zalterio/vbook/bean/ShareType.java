/*
 * The share formats, of which HTML is the only constant, so any switch over it has one case.
 */
package com.zalterio.vbook.bean;

public enum ShareType {
    HTML
}
