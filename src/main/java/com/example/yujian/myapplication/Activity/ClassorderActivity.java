package com.example.yujian.myapplication.Activity;

/**
 * 课程订单
 */
public class ClassorderActivity extends ForegroundActivity {
}
