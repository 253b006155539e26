package com.example.yujian.myapplication.Activity;

/**
 * 系列课详情
 */
public class OneseriesinfoActivity extends ForegroundActivity {
}
