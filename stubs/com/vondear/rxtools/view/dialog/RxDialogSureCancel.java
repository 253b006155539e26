/* Stand-in for the RxTools library (com.vondear.rxtools), which no registry serves: only the members this app calls. */
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容、确定和取消按钮的对话框
 */
public class RxDialogSureCancel extends Dialog {

    private TextView mTitle;
    private TextView mContent;
    private Button mSure;
    private Button mCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mContent = new TextView(context);
        mSure = new Button(context);
        mSure.setText("确定");
        mCancel = new Button(context);
        mCancel.setText("取消");
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(mSure);
        root.addView(mCancel);
        setContentView(root);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setSureListener(View.OnClickListener listener) {
        mSure.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }
}
