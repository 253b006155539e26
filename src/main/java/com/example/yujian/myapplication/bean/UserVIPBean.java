/*
 * Single-field Gson model; expiretime stays 0 when absent from the JSON.
 */
package com.example.yujian.myapplication.bean;

/**
 * 会员信息，expiretime 为到期时间（秒）
 */
public class UserVIPBean {
    private long expiretime;

    public long getExpiretime() {
        return expiretime;
    }
}
