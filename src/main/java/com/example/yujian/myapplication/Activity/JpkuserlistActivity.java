package com.example.yujian.myapplication.Activity;

/**
 * 我的精品课
 */
public class JpkuserlistActivity extends ForegroundActivity {
}
