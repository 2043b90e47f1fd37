/*
 * A plain bean for one merchant goods entry: company and goods ids, creation date, intro text and
 * picture reference. It implements neither Serializable nor Parcelable, so it cannot go into an
 * Intent extra as is.
 */
package com.lannotor.intelliparking.activity.enity;

public class MerchantDetailsInfo {

	private String companyId;

	private String createDate;

	private String goodsId;

	private String goodsIntro;

	private String goodsPic;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyId() {
		return this.companyId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsId() {
		return this.goodsId;
	}

	public void setGoodsIntro(String goodsIntro) {
		this.goodsIntro = goodsIntro;
	}

	public String getGoodsIntro() {
		return this.goodsIntro;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getGoodsPic() {
		return this.goodsPic;
	}

}
