package com.example.yujian.myapplication.Activity.camp;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 我的学习营
 */
public class UserLearningCampListActivity extends ForegroundActivity {
}
