package com.zalterio.vbook.bean;

/**
 * Share information of a video, goods, 3D model or manual.
 */
public class ShareBean {
    public String title;
    public String description;
    public String url;
    public String img;
    public String copy;
    public int pdf_display;
}
