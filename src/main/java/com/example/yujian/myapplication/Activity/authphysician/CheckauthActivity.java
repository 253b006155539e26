package com.example.yujian.myapplication.Activity.authphysician;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 选择认证类型
 */
public class CheckauthActivity extends ForegroundActivity {
}
