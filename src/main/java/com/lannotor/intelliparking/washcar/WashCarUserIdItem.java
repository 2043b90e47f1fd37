/*
 * Carries only the user's id, read through getId.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 洗车商城的用户
 */
public class WashCarUserIdItem {
    private String id;

    public String getId() {
        return id;
    }
}
