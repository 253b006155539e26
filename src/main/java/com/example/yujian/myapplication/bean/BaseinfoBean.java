/*
 * Generic Gson wrapper; listdata stays null when the response lacks it.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

/**
 * 接口返回：listdata 为列表
 */
public class BaseinfoBean<T> {
    private List<T> listdata;

    public List<T> getListdata() {
        return listdata;
    }
}
