/*
 * Holds one merchant advertisement as plain fields with getters and setters and no other logic.
 * Implementing Serializable lets it be stored or passed whole, which works because its fields are
 * all strings and ints.
 */
package com.lannotor.intelliparking.activity.enity;

import java.io.Serializable;

/**
 * 广告弹窗实体
 */
public class AdMerchantInfo implements Serializable {
	/**
	 * Version id checked on deserialization; changing it makes copies serialized earlier fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The string fields stay null until set, since no constructor initialises them.
	 */
	private String companyAddress;// 广告地址
	private String companyId;// 商户 id
	private String companyIntro;// 广告简介
	private String companyName;// 商户 name
	private String companyPic;// 停车场广告图片
	private String companyTel;// 商户电话
	private String companyWebUrl;// 网页超级链接
	/**
	 * The two counts are ints and read 0 when never set.
	 */
	private int companyViews;// 广告栏点击量
	private int companyPacketsNum;// 商户可用红包数量
	private String createDate;// 商户信息更新时间
	private String companyAdPic;// 广告图片
	/**
	 * Kept as a String, so what counts as "show" is decided by the code that reads it.
	 */
	private String companyShare;// 是否展示分享


	public String getCompanyShare() {
		return companyShare;
	}

	public void setCompanyShare(String companyShare) {
		this.companyShare = companyShare;
	}

	public String getCompanyAdPic() {
		return companyAdPic;
	}

	public void setCompanyAdPic(String companyAdPic) {
		this.companyAdPic = companyAdPic;
	}

	public String getCompanyWebUrl() {
		return companyWebUrl;
	}

	public void setCompanyWebUrl(String companyWebUrl) {
		this.companyWebUrl = companyWebUrl;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyAddress() {
		return this.companyAddress;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyId() {
		return this.companyId;
	}

	public void setCompanyIntro(String companyIntro) {
		this.companyIntro = companyIntro;
	}

	public String getCompanyIntro() {
		return this.companyIntro;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyName() {
		return this.companyName;
	}

	public void setCompanyPic(String companyPic) {
		this.companyPic = companyPic;
	}

	public String getCompanyPic() {
		return this.companyPic;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getCompanyTel() {
		return this.companyTel;
	}

	public void setCompanyViews(int companyViews) {
		this.companyViews = companyViews;
	}

	public int getCompanyViews() {
		return this.companyViews;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public int getCompanyPacketsNum() {
		return companyPacketsNum;
	}

	public void setCompanyPacketsNum(int companyPacketsNum) {
		this.companyPacketsNum = companyPacketsNum;
	}

}
