/*
 * Base activity that parses the stored "userinfo" JSON into user with Gson once per creation, so
 * subclasses can read it after calling super.onCreate and see only values saved before that.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxSPTool;

/**
 * 页面基类：user 为本地保存的登录用户，未登录时为 null
 */
public class ForegroundActivity extends Activity {

    protected UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = new Gson().fromJson(RxSPTool.getContent(this, "userinfo"), UserBean.class);
    }
}
