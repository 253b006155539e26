package com.example.yujian.myapplication.Activity.camp;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 学习营详情
 */
public class LearningCampDetailActivity extends ForegroundActivity {
}
