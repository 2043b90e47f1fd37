/*
 * Holds one home-page article title; with only a getter, nothing in this class sets it.
 */
package com.lannotor.intelliparking.activity.enity;

/**
 * 首页图文介绍的一条：标题
 */
public class NewsEnity {
    private String newTitle;

    public String getNewTitle() {
        return newTitle;
    }
}
