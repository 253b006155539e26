package com.example.yujian.myapplication.Activity;

/**
 * 设置
 */
public class PersoncfgActivity extends ForegroundActivity {
}
