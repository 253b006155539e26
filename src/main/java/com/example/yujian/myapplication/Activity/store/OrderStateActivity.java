package com.example.yujian.myapplication.Activity.store;

import com.example.yujian.myapplication.Activity.ForegroundActivity;

/**
 * 我的订单
 */
public class OrderStateActivity extends ForegroundActivity {
}
