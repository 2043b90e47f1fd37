/*
 * Carousel item read by PicAdapter and PicAdapterRechange, where isLocal decides between a bundled
 * picture and the address in goodsPic. Only goodsPic and local have getters, so the creation time,
 * goods id and link are write-only here.
 */
package com.lannotor.intelliparking.activity.enity;

/**
 * 轮播图片：goodsPic 是图片地址，local 为 true 时是本地 drawable 的资源 id
 */
public class PicMessageEnity {
    private String createTime;
    private String goodsId;
    private String goodsHref;
    private String goodsPic;
    private boolean local;

    public String getGoodsPic() {
        return goodsPic;
    }

    public boolean isLocal() {
        return local;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsHref(String goodsHref) {
        this.goodsHref = goodsHref;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
