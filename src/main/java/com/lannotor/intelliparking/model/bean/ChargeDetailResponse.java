/*
 * Response payload that adds an integer favoritesSite value and a ResultBean result to the
 * BaseResponse fields, through plain getters and setters.
 */
package com.lannotor.intelliparking.model.bean;

import com.lannotor.intelliparking.model.base.BaseResponse;

public class ChargeDetailResponse extends BaseResponse {

    private int favoritesSite;
    private ResultBean result;

    public int getFavoritesSite() {
        return favoritesSite;
    }

    public void setFavoritesSite(int favoritesSite) {
        this.favoritesSite = favoritesSite;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

}
