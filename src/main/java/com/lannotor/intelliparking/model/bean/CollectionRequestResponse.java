/*
 * BaseResponse extended with one package-private type string, read and written through a getter
 * and setter.
 */
package com.lannotor.intelliparking.model.bean;

import com.lannotor.intelliparking.model.base.BaseResponse;

public class CollectionRequestResponse extends BaseResponse {

    String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
