package com.example.yujian.myapplication.Activity;

/**
 * 公开课
 */
public class NewStudyOpenclassActivity extends ForegroundActivity {
}
