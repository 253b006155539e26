package com.example.yujian.myapplication.Activity.authphysician;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 医师认证
 */
public class AuthformActivity extends ForegroundActivity {
}
