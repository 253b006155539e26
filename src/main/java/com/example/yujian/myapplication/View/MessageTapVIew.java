/*
 * TextView that shows or hides a red 16-pixel oval at its right edge as a compound drawable.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 消息按钮，有未读消息时右上角显示红点
 */
public class MessageTapVIew extends TextView {

    private ShapeDrawable mCircle = new ShapeDrawable(new OvalShape());

    public MessageTapVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircle.getPaint().setColor(Color.RED);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
        mCircle.setBounds(0, 0, 16, 16);
    }

    public void setShowCircle(boolean show) {
        // Left, top and bottom are passed as null, which clears any other compound drawables.
        setCompoundDrawables(null, null, show ? mCircle : null, null);
    }
}
