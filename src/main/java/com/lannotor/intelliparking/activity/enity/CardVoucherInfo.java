package com.lannotor.intelliparking.activity.enity;

/**
 * One row of CardVoucherAdapter: a voucher under a category tag.
 */
public class CardVoucherInfo {

	private String tag;// 分类标签

	private String type;

	private String time;

	private String money;

	private String adress;

	private int iv_id;// 图片资源 id

	public String getTag() {
		return this.tag;
	}

	public String getType() {
		return this.type;
	}

	public String getTime() {
		return this.time;
	}

	public String getMoney() {
		return this.money;
	}

	public String getAdress() {
		return this.adress;
	}

	public int getIv_id() {
		return this.iv_id;
	}

}
