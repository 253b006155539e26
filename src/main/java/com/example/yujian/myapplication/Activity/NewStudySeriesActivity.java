package com.example.yujian.myapplication.Activity;

/**
 * 系列课
 */
public class NewStudySeriesActivity extends ForegroundActivity {
}
