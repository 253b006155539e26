/*
 * Gson model of the signed-in user stored under "userinfo"; ForegroundActivity parses it, and
 * ChangeuserActivity replaces it after each successful edit. Field names must match the JSON keys,
 * including the keys ChangeuserActivity sends as update targets.
 */
package com.example.yujian.myapplication.bean;

/**
 * 用户信息；usertype 为类型名称，sex、speciality、duty、learn 为选项下标
 */
public class UserBean {
    private String uid;
    /**
     * Sent as the "code" form field with every profile update.
     */
    private String authcode;
    private String avatar;
    private String username;
    private String realname;
    private String telephone;
    private String qq;
    private String workaddr;
    private String usertype;
    /**
     * Option indexes are kept as strings, matching UserWheel.getLocalPosition, which returns the
     * selected index as a string.
     */
    private String sex;
    private String speciality;
    private String duty;
    private String learn;
    private String birthaddr_p;
    private String birthaddr_c;
    private String birthaddr_t;
    private String signature;
    private String introduction;
    /**
     * An int, unlike the string fields, so a non-numeric value in the stored JSON makes parsing
     * fail.
     */
    private int mupdatatime;

    public String getUid() {
        return uid;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getQq() {
        return qq;
    }

    public String getWorkaddr() {
        return workaddr;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getSex() {
        return sex;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getDuty() {
        return duty;
    }

    public String getLearn() {
        return learn;
    }

    public String getBirthaddr_p() {
        return birthaddr_p;
    }

    public String getBirthaddr_c() {
        return birthaddr_c;
    }

    public String getBirthaddr_t() {
        return birthaddr_t;
    }

    public String getSignature() {
        return signature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getMupdatatime() {
        return mupdatatime;
    }
}
