/*
 * Bundles the server's share data with how to share it and what it points at. goodsId is a plain
 * int, while instruId and instruType may be null.
 */
package com.zalterio.vbook.bean;

/**
 * What to share (the server's share information) and how.
 */
public class ZalteRioShareBean {
    public ShareBean data;
    public ShareType shareType;
    public int goodsId;
    public Integer instruId;
    public InstruType instruType;

    public ZalteRioShareBean(ShareBean data, ShareType shareType, int goodsId, Integer instruId, InstruType instruType) {
        this.data = data;
        this.shareType = shareType;
        this.goodsId = goodsId;
        this.instruId = instruId;
        this.instruType = instruType;
    }

    /**
     * This overload boxes instruId and leaves instruType null.
     */
    public ZalteRioShareBean(ShareBean data, ShareType shareType, int goodsId, int instruId) {
        this(data, shareType, goodsId, instruId, null);
    }
}
