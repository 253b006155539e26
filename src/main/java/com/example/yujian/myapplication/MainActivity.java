/*
 * Launcher screen that hosts HomeFragment in the content view.
 */
package com.example.yujian.myapplication;

import android.os.Bundle;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Fragment.HomeFragment;

/**
 * 启动页：显示“我的”
 */
public class MainActivity extends ForegroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
