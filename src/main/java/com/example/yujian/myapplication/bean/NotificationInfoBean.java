/*
 * Single-value bean; NotificationDao sets puttime from the puttime column, read as a long.
 */
package com.example.yujian.myapplication.bean;

/**
 * 消息，puttime 为发布时间
 */
public class NotificationInfoBean {
    private long puttime;

    public long getPuttime() {
        return puttime;
    }

    public void setPuttime(long puttime) {
        this.puttime = puttime;
    }
}
