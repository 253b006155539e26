package com.example.yujian.myapplication.Activity;

/**
 * 我的培训
 */
public class PxuserlistActivity extends ForegroundActivity {
}
