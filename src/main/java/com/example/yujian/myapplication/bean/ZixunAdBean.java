/*
 * Gson model of one ad; both strings stay null when missing from the JSON.
 */
package com.example.yujian.myapplication.bean;

/**
 * 广告：adaddr 图片地址，adurl 跳转地址
 */
public class ZixunAdBean {
    private String adaddr;
    private String adurl;

    public String getAdaddr() {
        return adaddr;
    }

    public String getAdurl() {
        return adurl;
    }
}
