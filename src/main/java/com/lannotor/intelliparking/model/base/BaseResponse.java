package com.lannotor.intelliparking.model.base;

/**
 * 接口返回对象的基类
 */
public class BaseResponse extends BaseModel {
}
