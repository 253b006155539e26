package com.example.yujian.myapplication.Activity;

/**
 * 我的会员
 */
public class UsermyvipActivity extends ForegroundActivity {
}
