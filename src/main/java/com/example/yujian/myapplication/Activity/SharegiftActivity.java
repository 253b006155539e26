package com.example.yujian.myapplication.Activity;

/**
 * 邀请好友
 */
public class SharegiftActivity extends ForegroundActivity {
}
