package com.example.yujian.myapplication.Activity.store;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 我的e点
 */
public class UserInstegralActivity extends ForegroundActivity {
}
