package com.example.yujian.myapplication.Activity.store;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 签到
 */
public class SignInActivity extends ForegroundActivity {
}
