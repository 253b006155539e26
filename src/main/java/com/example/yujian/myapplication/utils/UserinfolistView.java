/*
 * Row layout built in code: a name TextView read from the android:text attribute and a value
 * TextView that setListVal updates.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用户信息一行：左侧名称取自布局的 android:text，右侧为值
 */
public class UserinfolistView extends LinearLayout {

    private TextView mVal;

    public UserinfolistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView name = new TextView(context);
        name.setText(a.getString(0));
        // The TypedArray is recycled once its single attribute has been read.
        a.recycle();
        mVal = new TextView(context);
        mVal.setGravity(Gravity.END);
        addView(name);
        // Width 0 with weight 1 lets the value take the remaining row width, and END gravity
        // aligns it to the right.
        addView(mVal, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setListVal(String val) {
        mVal.setText(val);
    }
}
