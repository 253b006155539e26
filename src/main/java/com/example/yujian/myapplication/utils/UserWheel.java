/*
 * Dialog that adds a single NumberPicker to the shared wheel layout and shows the given items by
 * index; callers attach listeners to the cancel and sure views and read the selection.
 */
package com.example.yujian.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.yujian.myapplication.R;

/**
 * 单列滚轮选择框
 */
public class UserWheel extends Dialog {

    private NumberPicker mWheel;

    public UserWheel(Context context, String[] items) {
        super(context);
        setContentView(R.layout.dialog_wheel);
        mWheel = new NumberPicker(context);
        mWheel.setMinValue(0);
        // Values run from 0 to items.length - 1, so each value is an index into items; for
        // example, three items give 0 to 2.
        mWheel.setMaxValue(items.length - 1);
        mWheel.setDisplayedValues(items);
        ((LinearLayout) findViewById(R.id.wheel_box)).addView(mWheel);
    }

    public View getCancleView() {
        return findViewById(R.id.wheel_cancel);
    }

    public View getSureView() {
        return findViewById(R.id.wheel_sure);
    }

    /**
     * 选中项的下标
     */
    public String getLocalPosition() {
        return String.valueOf(mWheel.getValue());
    }
}
