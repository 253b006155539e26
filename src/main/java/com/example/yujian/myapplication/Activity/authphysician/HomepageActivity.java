package com.example.yujian.myapplication.Activity.authphysician;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 医护首页
 */
public class HomepageActivity extends ForegroundActivity {
}
