package com.example.yujian.myapplication;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.UserinfoActivity;

import org.junit.Test;

/**
 * Starts the app under Robolectric against the API stand-in and prints what its screens show:
 * the launcher as a guest and signed in, then the profile editor. Run it with mvn -q test -Dtest=AppRun
 */
public class AppRun extends AppTest {

    @Test
    public void run() throws Exception {
        // The guest screen prints before signIn, so it shows the launcher with no stored userinfo.
        System.out.println("== 我的 (guest)");
        print(launch(MainActivity.class).getWindow().getDecorView());
        signIn("code-zhang");
        System.out.println("== 我的 (code-zhang)");
        print(launch(MainActivity.class).getWindow().getDecorView());
        System.out.println("== 个人信息 (code-zhang)");
        print(launch(UserinfoActivity.class).getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty TextViews print and ViewGroups recurse. Hidden views are skipped along with
        // their children.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
