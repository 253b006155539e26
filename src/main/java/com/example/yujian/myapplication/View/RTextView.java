/*
 * TextView subclass with only the layout-inflation constructor; it adds no behavior of its own.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
