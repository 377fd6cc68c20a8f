package com.zalterio.vbook.bean;

/**
 * What a share points at; it picks the mini-program page.
 */
public enum InstruType {
    VIDEO, THREED, PDF
}
