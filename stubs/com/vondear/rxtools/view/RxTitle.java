/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回，标题取自布局的 android:text
 */
public class RxTitle extends LinearLayout {

    private TextView mLeft;

    public RxTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLeft = new TextView(context);
        mLeft.setText("返回");
        TextView title = new TextView(context);
        title.setText(a.getString(0));
        a.recycle();
        addView(mLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    public void setLeftFinish(final Activity activity) {
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
