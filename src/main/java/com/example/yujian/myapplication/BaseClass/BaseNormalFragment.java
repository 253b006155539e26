package com.example.yujian.myapplication.BaseClass;

import android.app.Fragment;

/**
 * Fragment 基类
 */
public class BaseNormalFragment extends Fragment {
}
