/*
 * Read-only model filled by Gson from response JSON; the type and status codes take the values
 * listed below, and any field missing from the JSON stays 0 or null.
 */
package com.example.yujian.myapplication.bean;

/**
 * 认证信息：approvetype 1 个人 2 单位；approvestatue 1 已认证 2 未通过 3 未认证 4 认证中
 */
public class AuthphyPersonBean {
    private int approvetype;
    private int approvestatue;
    private int open;
    private int duty;
    private String realname;
    private String workaddr;

    public int getApprovetype() {
        return approvetype;
    }

    public int getApprovestatue() {
        return approvestatue;
    }

    public int getOpen() {
        return open;
    }

    public int getDuty() {
        return duty;
    }

    public String getRealname() {
        return realname;
    }

    public String getWorkaddr() {
        return workaddr;
    }
}
