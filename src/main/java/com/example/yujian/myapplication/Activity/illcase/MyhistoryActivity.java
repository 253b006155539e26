package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 浏览历史
 */
public class MyhistoryActivity extends ForegroundActivity {
}
