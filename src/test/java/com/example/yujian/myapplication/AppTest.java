package com.example.yujian.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vondear.rxtools.RxSPTool;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import api.ApiServer;

/**
 * Starts the API stand-in for each test and holds what the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer api;
    protected Application app;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Stores the stand-in's user with that authcode as the signed-in user, as the login screen would. */
    protected void signIn(String authcode) {
        RxSPTool.putContent(app, "userinfo", api.userBy("authcode", authcode).get("info").toString());
    }

    protected void signOut() {
        // An empty "userinfo" is how the tests stand for a guest.
        RxSPTool.putContent(app, "userinfo", "");
    }

    /** Runs the main looper, where the HTTP answers arrive, until the condition holds; at most 10 s. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // Deadline of 10 000 ms from now; fail throws, so a condition that never holds ends the
        // test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives the HTTP threads time to answer; idle then runs the callbacks they
            // posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the stand-in has had no request for 300 ms, so every answer has arrived. */
    protected void settle() throws Exception {
        // Starting at -1 means the first pass always counts as a change, so at least six more
        // passes follow.
        int seen = -1;
        for (int quiet = 0; quiet < 6; quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (api.requests.size() != seen) {
                seen = api.requests.size();
                quiet = 0;
            }
            Thread.sleep(50);
        }
        // The loop ends after six passes of 50 ms with no new request; this last idle runs what
        // the final answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity as Android would and waits until the answers of its requests have arrived */
    protected <T extends Activity> T launch(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** The host's part, which Robolectric leaves out: the window manager tells a started activity that its window shows. */
    protected static <T extends Activity> T shown(T activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        return activity;
    }

    /** The class name of the next activity started, or null */
    protected String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start is
        // reported once and a second call sees the next one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected int count(String request) {
        int n = 0;
        // Iterates a snapshot array rather than the live list.
        for (String r : api.requests.toArray(new String[0])) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    /** Text of a TextView, or of the value (last child) of a row */
    protected static String text(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses, so a nested row yields the text of its innermost last child.
            return text(group.getChildAt(group.getChildCount() - 1));
        }
        return ((TextView) view).getText().toString();
    }

    /** Clicks the view under root that shows that text */
    protected static boolean click(View root, String label) {
        // Depth-first in child order: the first view whose whole text equals the label is clicked,
        // and its performClick result is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(label)) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
