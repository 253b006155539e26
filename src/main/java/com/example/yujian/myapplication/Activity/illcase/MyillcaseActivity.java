package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 我的病历
 */
public class MyillcaseActivity extends ForegroundActivity {
}
