package com.zalterio.vbook.bean;

/**
 * The goods of a home feed row (ZalteRioListItem): its picture and whether it has a 3D model
 * (status_3d 2).
 */
public class Goods {
    public String img;
    public int status_3d;
}
