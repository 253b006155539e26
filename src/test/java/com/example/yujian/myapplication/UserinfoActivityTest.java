/*
 * Robolectric tests of the profile screen, UserinfoActivity, and of ChangeuserActivity, against
 * the same API server. Most changes are checked in three places: the row's text, the userinfo JSON
 * in preferences through stored(), and code-zhang's server record through server(). signInUnknown
 * keeps code-zhang's stored profile but swaps its authcode, so the screen fills as usual while the
 * server refuses each change; the failure paths use it. Wheel dialogs are driven by turn(). Album
 * picks and camera shots are fed back with receiveResult, backed by a registered media provider
 * and a FileProvider URI.
 */
package com.example.yujian.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.Activity.UserinfoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vondear.rxtools.RxSPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

public class UserinfoActivityTest extends AppTest {

    private Activity launch() throws Exception {
        return launch(UserinfoActivity.class);
    }

    private JsonObject stored() {
        // Parses whatever userinfo holds now, so it reflects what the screen has saved since
        // sign-in.
        return JsonParser.parseString(RxSPTool.getContent(app, "userinfo")).getAsJsonObject();
    }

    private String server(String field) {
        // Always reads code-zhang's server record, whoever is signed in, so after signInUnknown it
        // shows that the server kept its old values.
        return api.userBy("authcode", "code-zhang").getAsJsonObject("info").get(field).getAsString();
    }

    /** Signs in a user whom the server does not know, so that it refuses every change */
    private void signInUnknown() {
        signIn("code-zhang");
        JsonObject user = stored();
        // Only the authcode changes; every other field still fills the screen as for code-zhang.
        user.addProperty("authcode", "code-gone");
        RxSPTool.putContent(app, "userinfo", user.toString());
    }

    private static NumberPicker wheel(Dialog dialog, int index) {
        // The wheels are the children of wheel_box in order. In the birthplace dialog that is
        // province, city and district.
        return (NumberPicker) ((ViewGroup) dialog.findViewById(R.id.wheel_box)).getChildAt(index);
    }

    /** Turns a wheel as a finger would, which tells its listener */
    private static void turn(NumberPicker wheel, int value) {
        // The old value is read before setValue, because the listener is told both. setValue alone
        // does not call the listener.
        int old = wheel.getValue();
        wheel.setValue(value);
        // Some wheels have no listener, so the call is skipped for them.
        if (shadowOf(wheel).getOnValueChangeListener() != null) {
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        }
    }

    private static void image(OutputStream out, int width, int height) throws Exception {
        // Writes a blank PNG of the given size and closes the stream. It is used for both a plain
        // file and a content-resolver stream.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void opensTheStoredProfileAndClosesWithoutOne() throws Exception {
        signIn("code-zhang");
        Activity activity = shown(launch());
        RecyclerView list = activity.findViewById(R.id.user_list);
        // The nickname is the first row of user_list, and text() reads its value from the row's
        // last child.
        assertEquals("小牙医", text(list.getChildAt(0)));
        int[] rows = {R.id.usertype, R.id.sex, R.id.speciality, R.id.duty, R.id.learn, R.id.ssx};
        // shown holds the expected values in the same order as the row ids.
        String[] shown = {"口腔医务工作者", "男", "口腔修复", "主治医师", "本科", "广东省-广州市-天河区"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], text(activity.findViewById(rows[i])));
        }
        // The avatar URL from the stored profile is fetched, which shows up as a GET on the
        // server.
        await(() -> count("GET /img/avatar1.png") > 0);

        signOut();
        // Android calls nothing after onCreate on an activity that finishes there
        assertTrue(Robolectric.buildActivity(UserinfoActivity.class).create().get().isFinishing());
    }

    @Test
    public void permissionDialogsAskTheSystem() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        // Launch shows two permission dialogs, and click() finds each confirm button by its label.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        click(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView(), "确定");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Confirming the first dialog asks for CAMERA with request code 1; the second asks for
        // WRITE_EXTERNAL_STORAGE alone with code 101.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        click(ShadowDialog.getShownDialogs().get(1).getWindow().getDecorView(), "确定");
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void wheelChoiceIsSavedAndShown() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        activity.findViewById(R.id.sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Trace: wheel value 2 shows as the female choice, and code 2 is stored and sent as sex.
        turn(wheel(dialog, 0), 2);
        dialog.findViewById(R.id.wheel_sure).performClick();
        // Saving is asynchronous, so the test waits for the success toast before checking the row,
        // the preferences and the server.
        await(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", text(activity.findViewById(R.id.sex)));
        assertEquals("2", stored().get("sex").getAsString());
        assertEquals("2", server("sex"));
        assertTrue(!dialog.isShowing());

        activity.findViewById(R.id.usertype).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Usertype is saved as its text, not its index: wheel value 4 becomes the label the server
        // holds.
        turn(wheel(dialog, 0), 4);
        dialog.findViewById(R.id.wheel_sure).performClick();
        await(() -> server("usertype").equals("想了解口腔知识的大众用户"));

        activity.findViewById(R.id.learn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without a request.
        dialog.findViewById(R.id.wheel_cancel).performClick();
        assertTrue(!dialog.isShowing());

        signInUnknown();
        activity = launch();
        activity.findViewById(R.id.duty).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_sure).performClick();
        // The server refuses the unknown authcode, so the row keeps its old value after the
        // failure toast.
        await(() -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("主治医师", text(activity.findViewById(R.id.duty)));
    }

    @Test
    public void birthplaceWheelsAreLinked() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        activity.findViewById(R.id.ssx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each turn refills the next wheel. Province 0 has one city, province 1 has two, and city
        // 1 of province 1 has three districts.
        turn(wheel(dialog, 0), 0);
        assertArrayEquals(new String[]{"北京市"}, wheel(dialog, 1).getDisplayedValues());
        turn(wheel(dialog, 0), 1);
        assertArrayEquals(new String[]{"广州市", "深圳市"}, wheel(dialog, 1).getDisplayedValues());
        turn(wheel(dialog, 1), 1);
        assertArrayEquals(new String[]{"南山区", "福田区", "宝安区"}, wheel(dialog, 2).getDisplayedValues());
        turn(wheel(dialog, 2), 2);
        dialog.findViewById(R.id.wheel_sure).performClick();
        await(() -> text(activity.findViewById(R.id.ssx)).equals("广东省-深圳市-宝安区"));
        // The city and district are saved as codes. Here the district code 190303 extends the city
        // code 1903 by two digits.
        assertEquals("1903", server("birthaddr_c"));
        assertEquals("190303", server("birthaddr_t"));
    }

    @Test
    public void changedFieldIsSavedAndTheProfileReopens() throws Exception {
        signIn("code-zhang");
        // Kept as a controller so the profile can be paused and resumed later. settle() is needed
        // because launch() is not used here.
        ActivityController<UserinfoActivity> profile = Robolectric.buildActivity(UserinfoActivity.class).setup();
        settle();
        ((RecyclerView) profile.get().findViewById(R.id.user_list)).getChildAt(0).performClick();
        // The nickname row passes position 0, and ChangeuserActivity picks its title and prefilled
        // value from that position.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("position", -1));
        Activity change = Robolectric.buildActivity(ChangeuserActivity.class, intent).setup().get();
        assertEquals("昵称", change.getTitle());
        EditText value = change.findViewById(R.id.change_val);
        assertEquals("小牙医", value.getText().toString());
        value.setText("牙医小张");
        change.findViewById(R.id.change_save).performClick();
        // Saving finishes the change screen only after the server's answer.
        await(change::isFinishing);
        assertEquals("牙医小张", server("username"));
        assertEquals("牙医小张", stored().get("username").getAsString());

        // On resume the profile finishes and starts itself again, so started() shows a new
        // UserinfoActivity that reads the changed nickname.
        profile.pause().resume();
        await(profile.get()::isFinishing);
        assertEquals(UserinfoActivity.class.getName(), started());
        Activity reopened = launch();
        assertEquals("牙医小张", text(((RecyclerView) reopened.findViewById(R.id.user_list)).getChildAt(0)));

        // The introduction row opens the same change screen for its own field.
        reopened.findViewById(R.id.introduction).performClick();
        change = Robolectric.buildActivity(ChangeuserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("从事口腔修复十年", ((EditText) change.findViewById(R.id.change_val)).getText().toString());
        ((EditText) change.findViewById(R.id.change_val)).setText("专注种植");
        change.findViewById(R.id.change_save).performClick();
        await(() -> server("introduction").equals("专注种植"));

        signInUnknown();
        // Reusing the nickname intent with the unknown user makes the server refuse. Its message
        // is toasted, and the screen stays open.
        change = Robolectric.buildActivity(ChangeuserActivity.class, intent).setup().get();
        change.findViewById(R.id.change_save).performClick();
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!change.isFinishing());
    }

    @Test
    public void avatarIsUploadedFromTheAlbumOrTheCamera() throws Exception {
        signIn("code-zhang");
        Activity activity = launch();
        activity.findViewById(R.id.update_avatar).performClick();
        // The popup appears after a delay, so the clock is moved half a second forward before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_pop_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without read permission, the album button only shows a toast.
        assertEquals("请打开图片读取权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.update_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_album).performClick();
        // With permissions granted, the album button starts an ACTION_PICK for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the media provider's row for the picked image
        File picked = new File(app.getExternalFilesDir(null), "picked.png");
        image(new FileOutputStream(picked), 400, 300);
        Uri row = Uri.parse("content://media/external/images/media/7");
        // Answers every media query with one row that holds the picked file's path. It assumes the
        // query asks for a single column.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{picked.getPath()});
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Returns the picked row's URI as the album's result, which starts the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        await(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = server("avatar");
        // The server names uploads with that prefix, and the new path is also written into the
        // stored profile.
        assertTrue(avatar.startsWith("/img/upload_1_"));
        assertEquals(avatar, stored().get("avatar").getAsString());
        assertEquals(400, BitmapFactory.decodeFile(picked.getPath()).getWidth());
        // The picked file stays 400 px wide, while the uploaded copy is 200 px wide, so the image
        // is scaled down before upload.
        assertEquals(200, BitmapFactory.decodeStream(new URL("http://api.dental-portal.example" + avatar).openStream()).getWidth());

        // Clears the last toast so the next await cannot match the earlier success.
        ShadowToast.reset();
        activity.findViewById(R.id.update_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write into a FileProvider URI under the app's own authority.
        assertEquals("com.example.yujian.myapplication.fileprovider", output.getAuthority());
        // cancelled without a photo: nothing is sent
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // the camera writes its photo through the URI
        image(app.getContentResolver().openOutputStream(output), 400, 326);
        // RESULT_OK with no data: the activity reads the photo from the output URI it chose.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!server("avatar").equals(avatar));
        // Two uploads in all: the album one and this one. The cancelled result sent nothing.
        assertEquals(2, count("POST /Uploadimg/index"));
        // shown() makes the window visible before waiting for the new avatar's GET.
        shown(activity);
        await(() -> count("GET " + server("avatar")) > 0);

        signInUnknown();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        // Both upload paths toast the server's refusal for the unknown user. The toast is reset in
        // between, so the second await waits for a fresh one.
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void certificationRowFollowsTheApplication() throws Exception {
        // users, texts and screens are parallel arrays. Each certification state sets the row's
        // label and the screen its tap opens.
        String[] users = {"code-zhang", "code-clinic", "code-new"};
        String[] texts = {"牙e家认证医师（已认证）", "牙e家认证单位（已认证）", "牙e家认证医师（未认证）"};
        String[] screens = {"AuthformActivity", "AuthcomformActivity", "CheckauthActivity"};
        for (int i = 0; i < users.length; i++) {
            signIn(users[i]);
            Activity activity = launch();
            assertEquals(texts[i], text(activity.findViewById(R.id.authphy_auth_info)));
            activity.findViewById(R.id.authphy_auth_info).performClick();
            assertEquals("com.example.yujian.myapplication.Activity.authphysician." + screens[i], started());
        }
    }
}
