/*
 * Generic Gson wrapper parsed with a TypeToken so T is known; ChangeuserActivity treats result "0"
 * as success and shows message otherwise.
 */
package com.example.yujian.myapplication.bean;

/**
 * 接口返回：listdata 为单个对象
 */
public class BaseinfonoarrayBean<T> {
    private String result;
    private String message;
    private T listdata;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getListdata() {
        return listdata;
    }
}
