package com.example.yujian.myapplication.Activity;

/**
 * 课程视频
 */
public class OnelessvideoActivity extends ForegroundActivity {
}
