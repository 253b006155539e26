package com.example.yujian.myapplication.Activity.user;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 意见反馈
 */
public class FeedBackActivity extends ForegroundActivity {
}
