package com.example.yujian.myapplication.Activity;

/**
 * 学习记录
 */
public class WxuservideorecordActivity extends ForegroundActivity {
}
