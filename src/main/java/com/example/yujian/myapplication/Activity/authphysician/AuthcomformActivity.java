package com.example.yujian.myapplication.Activity.authphysician;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 单位认证
 */
public class AuthcomformActivity extends ForegroundActivity {
}
