package com.example.yujian.myapplication.Activity.camp;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 学习营
 */
public class CamplistActivity extends ForegroundActivity {
}
