/*
 * Robolectric tests of MainActivity's mine tab, run against the ApiServer that AppTest starts
 * before each test. Each test signs in a server user by authcode, or signs out, and then calls
 * launch(), which waits through settle() for every answer. It then checks view text and
 * visibility, or clicks and reads the next started activity through started(). Each launch builds
 * a new MainActivity that reads the signed-in user from shared preferences again. started() takes
 * the intent out of Robolectric's queue, so each click is checked right after it.
 */
package com.example.yujian.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class HomeFragmentTest extends AppTest {

    /**
     * Fixes the class for AppTest's generic launch, so every test here gets a fully set up
     * MainActivity whose requests have been answered.
     */
    private Activity launch() throws Exception {
        return launch(MainActivity.class);
    }

    /**
     * The dot is the right-hand compound drawable: index 2 in the left, top, right, bottom array.
     * Non-null means the dot is drawn.
     */
    private static boolean dot(Activity activity) {
        return ((TextView) activity.findViewById(R.id.notification_top_message)).getCompoundDrawables()[2] != null;
    }

    /**
     * Reads the resource id that the ImageView's drawable was created from, through Robolectric's
     * shadow, so tests compare R.mipmap ids instead of bitmaps.
     */
    private static int logo(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherStartsAndShowsTheMineTab() throws Exception {
        // Nobody is signed in here, so the tab shows the version row and the non-VIP block.
        Activity activity = launch();
        assertEquals("VER：1.0", text(activity.findViewById(R.id.app_version)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novip_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vip_rl).getVisibility());
    }

    @Test
    public void menuOpensItsScreenAndSendsAGuestToLogin() throws Exception {
        signIn("code-zhang");
        // A signed-in user's entries open their own screens; each started() call consumes one
        // started intent.
        Activity activity = launch();
        activity.findViewById(R.id.myorder).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.store.OrderStateActivity", started());
        activity.findViewById(R.id.serieslist).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.JpkuserlistActivity", started());

        signOut();
        // signOut stores an empty userinfo, and the new MainActivity reads it in onCreate, so the
        // same menu entry now sends the guest to login and finishes the tab's activity.
        activity = launch();
        activity.findViewById(R.id.myorder).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.NewLoginActivity", started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerShowsNicknameOrPhoneAndAGuestTapOpensLogin() throws Exception {
        signIn("code-wang");
        // shown() marks the window visible before the avatar's image request is awaited.
        Activity activity = shown(launch());
        assertEquals("王医生", text(activity.findViewById(R.id.logo_nickname)));
        assertEquals(View.GONE, activity.findViewById(R.id.logo_phone).getVisibility());
        SimpleDraweeView avatar = activity.findViewById(R.id.avatar_nologo);
        assertTrue(avatar.getHierarchy().getRoundingParams().getRoundAsCircle());
        // The avatar image is fetched from the server, so its GET shows up in api.requests.
        await(() -> count("GET /img/avatar2.png") > 0);

        signIn("code-new");
        // This user's header shows a phone number where the nickname would be.
        assertEquals("13800000003", text(launch().findViewById(R.id.logo_nickname)));

        signOut();
        activity = launch();
        activity.findViewById(R.id.avatar_nologo).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.NewLoginActivity", started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipBlockShowsTheExpiryOnlyWhileItIsAhead() throws Exception {
        signIn("code-zhang");
        // This user's VIP expiry lies ahead, so the VIP block replaces the non-VIP block and shows
        // the date.
        Activity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.novip_rl).getVisibility());
        assertEquals("2100.01.01到期", text(activity.findViewById(R.id.vip_endtime)));

        signIn("code-clinic");
        // This user's expiry does not lie ahead, so the non-VIP block is shown again.
        activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.vip_rl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novip_rl).getVisibility());
    }

    @Test
    public void ePointsShowInBothBlocks() throws Exception {
        signIn("code-clinic");
        // The same e-point figure is written into both blocks, so it reads the same whichever
        // block is visible.
        Activity activity = launch();
        assertEquals("e点：35", text(activity.findViewById(R.id.epoint_num)));
        assertEquals("e点：35", text(activity.findViewById(R.id.vip_epoint_num)));
    }

    @Test
    public void countsComeFromTheServerAndOpenTheirScreens() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        // nums and expected are parallel arrays: each count id is paired with the figure the
        // server returns for it.
        int[] nums = {R.id.mine_class_num, R.id.mine_order_num, R.id.mine_article_num, R.id.mine_collect_num, R.id.mine_history_num};
        String[] expected = {"2", "3", "1", "4", "5"};
        for (int i = 0; i < nums.length; i++) {
            assertEquals(expected[i], text(activity.findViewById(nums[i])));
        }
        activity.findViewById(R.id.mine_collect_num_root).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.illcase.MycollectActivity", started());

        signOut();
        // The count rows also check sign-in: a guest's tap opens login instead of the list.
        launch().findViewById(R.id.mine_order_num_root_ll).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.NewLoginActivity", started());
    }

    @Test
    public void earlierCertificationShowsPersonOrCompany() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        assertEquals("张伟", text(activity.findViewById(R.id.logo_nickname)));
        // The certification line joins the title and the workplace with two spaces, a bar and two
        // spaces on each side.
        assertEquals("主治医师  |  牙e家口腔诊所", text(activity.findViewById(R.id.authphy_access_text)));
        assertEquals(R.mipmap.icon_authphy_person_logo, logo(activity, R.id.auth_logo));

        signIn("code-clinic");
        activity = launch();
        assertEquals("牙e家连锁口腔医院", text(activity.findViewById(R.id.logo_nickname)));
        // A company certification uses a different logo view, auth_logo_plivate, with the company
        // icon.
        assertEquals(R.mipmap.icon_authphy_company_logo, logo(activity, R.id.auth_logo_plivate));
    }

    @Test
    public void certificationButtonFollowsTheApplicationStatus() throws Exception {
        // users and screens are parallel arrays. A null user means signed out, and each screen
        // name is relative to the Activity package.
        String[] users = {"code-zhang", "code-clinic", "code-new", null};
        String[] screens = {"authphysician.AuthformActivity", "authphysician.AuthcomformActivity",
                "authphysician.CheckauthActivity", "NewLoginActivity"};
        for (int i = 0; i < users.length; i++) {
            if (users[i] == null) {
                signOut();
            } else {
                signIn(users[i]);
            }
            launch().findViewById(R.id.auth_physician).performClick();
            assertEquals("com.example.yujian.myapplication.Activity." + screens[i], started());
        }
    }

    @Test
    public void messageDotForUnreadStoredOrServerMessages() throws Exception {
        // Constructing NotificationDao creates notification.db and its table, so the handle opened
        // next can insert rows.
        new NotificationDao(app);
        SQLiteDatabase db = app.openOrCreateDatabase("notification.db", 0, null);
        signIn("code-new");
        // Trace: code-new has nothing unread, so no dot. code-zhang has unread server messages, so
        // a dot. Then a stored row for uid 3 without isread brings back the dot for code-new.
        assertTrue(!dot(launch()));
        signIn("code-zhang");
        assertTrue(dot(launch()));
        db.execSQL("INSERT INTO notification (uid, puttime) VALUES (?, ?)", new Object[]{"3", 1765000000});
        signIn("code-new");
        assertTrue(dot(launch()));
    }

    @Test
    public void guestMessageDotComparesTheNewestStoredMessage() throws Exception {
        new NotificationDao(app);
        SQLiteDatabase db = app.openOrCreateDatabase("notification.db", 0, null);
        // Trace for a guest: with no stored rows, a dot. A read row at 1765400000 keeps the dot. A
        // read row at 1765600000 clears it. An unread row at 1700000000 brings it back, though it
        // is older.
        assertTrue(dot(launch()));
        db.execSQL("INSERT INTO notification (uid, puttime, isread) VALUES (?, ?, ?)", new Object[]{"", 1765400000, 1});
        assertTrue(dot(launch()));
        db.execSQL("INSERT INTO notification (uid, puttime, isread) VALUES (?, ?, ?)", new Object[]{"", 1765600000, 1});
        assertTrue(!dot(launch()));
        db.execSQL("INSERT INTO notification (uid, puttime) VALUES (?, ?)", new Object[]{"", 1700000000});
        assertTrue(dot(launch()));
    }

    @Test
    public void recentLearningGridsOpenTheirItemsOrTheBrowseScreens() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        // All three grids come from the server's recent-learning lists. code-zhang has two items
        // in each.
        RecyclerView open = activity.findViewById(R.id.mine_openclass_list);
        RecyclerView series = activity.findViewById(R.id.mine_series_list);
        RecyclerView camp = activity.findViewById(R.id.mine_camp_list);
        assertEquals(2, open.getAdapter().getItemCount());
        assertEquals(2, series.getAdapter().getItemCount());
        assertEquals(2, camp.getAdapter().getItemCount());
        ((ViewGroup) camp.getChildAt(1)).getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.yujian.myapplication.Activity.camp.LearningCampDetailActivity", intent.getComponent().getClassName());
        assertEquals("32", intent.getStringExtra("id"));
        ((ViewGroup) open.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("11", shadowOf(app).getNextStartedActivity().getStringExtra("classId"));

        signIn("code-new");
        activity = launch();
        // code-new has no series, so the placeholder is shown, and tapping it opens the browse
        // screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_series_list_null).getVisibility());
        activity.findViewById(R.id.mine_series_list_null).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.NewStudySeriesActivity", started());
    }

    @Test
    public void pullToRefreshReloadsTheGridsAndEnds() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        // Baseline count, because launch() has already posted once.
        int loads = count("POST /Myclasslist/index");
        SwipeRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The touch sequence drags down from y 10 through 600 to 1200 and releases there, far past
        // the trigger distance, so the layout starts refreshing.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
        assertTrue(layout.isRefreshing());
        // the spinner's animation ends on a drawn frame, which Robolectric does not draw: end it as the frame would
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        // Exactly one more grid request proves the refresh reloaded the grids once.
        await(() -> count("POST /Myclasslist/index") == loads + 1);
        // Moves the looper clock one second forward, so the delayed tasks that stop the spinner
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!layout.isRefreshing());
    }

    @Test
    public void adBannerPlaysItsAdsAndOpensTheTappedOne() throws Exception {
        Activity activity = launch();
        ViewGroup banner = activity.findViewById(R.id.banner_guide_content);
        // Two ads give two children. The first is visible until the three-second advance brings
        // the second forward.
        assertEquals(2, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        // Waits until the second ad's image has loaded before tapping it.
        await(() -> ((ImageView) banner.getChildAt(1)).getDrawable() != null);
        banner.getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("http://appweb.dentalapp.example/ad/2", intent.getStringExtra("url"));
        // The tap's own intent builds the web screen, which shows its URL reached the WebView.
        Activity web = Robolectric.buildActivity(Activitywebviewtest.class, intent).setup().get();
        // The web screen's content view holds the WebView as its only shown child.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://appweb.dentalapp.example/ad/2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void deviceIdReachesTheServerForASignedInUser() throws Exception {
        // The device token is read from preferences. A guest's launch sends no register request; a
        // signed-in launch stores the token as regid in that user's server record.
        com.vondear.rxtools.RxSPTool.putContent(app, "device_token", "token-42");
        launch();
        assertEquals(0, count("POST /Websocket/getregid"));
        signIn("code-zhang");
        launch();
        assertEquals("token-42", api.userBy("authcode", "code-zhang").get("regid").getAsString());
    }

    @Test
    public void logoDialogAndOnlineService() throws Exception {
        signIn("code-clinic");
        Activity activity = launch();
        // The company logo opens a dialog showing the certified-company label and status.
        activity.findViewById(R.id.auth_logo_plivate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("牙e家认证单位", text(dialog.findViewById(R.id.authphy_person_logotv)));
        assertEquals("已认证", text(dialog.findViewById(R.id.authphy_person_logo_btn)));

        activity.findViewById(R.id.online_server).performClick();
        // Idling runs the posted toast, so its text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装QQ！", ShadowToast.getTextOfLatestToast());
        // Without the chat app installed, the tap shows a toast and starts nothing.
        assertNull(started());

        // The package is installed and a resolver for the chat URI is added before the second tap,
        // which then starts an ACTION_VIEW intent with the mqqwpa scheme.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
        ResolveInfo chatActivity = new ResolveInfo();
        chatActivity.activityInfo = new ActivityInfo();
        chatActivity.activityInfo.packageName = qq.packageName;
        chatActivity.activityInfo.name = "Chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(chat, chatActivity);
        activity.findViewById(R.id.online_server).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("mqqwpa", intent.getData().getScheme());
    }
}
