package com.example.yujian.myapplication.Activity;

/**
 * 登录
 */
public class NewLoginActivity extends ForegroundActivity {
}
