package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 我的收藏
 */
public class MycollectActivity extends ForegroundActivity {
}
