/*
 * Shows the signed-in user's profile and lets the user edit it, with the profile held in the
 * inherited user object and in a JSON copy that RxSPTool stores under the key "userinfo". onCreate
 * fills each row from user. Clicks go through onClick to one of four editors: a wheel picker that
 * posts a field (postUserWheel), the Yjssx picker, a ChangeuserActivity screen, or an avatar popup
 * that leads to onActivityResult. When the server accepts an edit it returns the new profile, and
 * its listdata object replaces the stored "userinfo" JSON. Avatar uploads finish on an OkHttp
 * worker thread and refresh the image through mHandler on the main thread. onResume calls upInfo,
 * which restarts the screen when the server reports a newer update time than user holds.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.Activity.authphysician.AuthcomformActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthformActivity;
import com.example.yujian.myapplication.Activity.authphysician.CheckauthActivity;
import com.example.yujian.myapplication.Adapter.UserinfoItemAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.UserWheel;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.example.yujian.myapplication.utils.Yjssx;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用户信息处理
 */
public class UserinfoActivity extends ForegroundActivity implements View.OnClickListener {
    /**
     * 用户信息标头文件
     */
    private String[] mUserItem = {"昵称"};
    /**
     * 用户信息列表
     */
    private RecyclerView mUserList;
    /**
     * 标题栏
     */
    private RxTitle mTitle;
    /**
     * 性别
     */
    private UserinfolistView mSex;
    private UserinfolistView mSsx;
    private UserinfolistView mSpeciality;
    private UserinfolistView mDuty;
    private UserinfolistView mLearn;
    private UserinfolistView mUsertype;
    private SimpleDraweeView mAvatarNologo;
    private LinearLayout mUpdateAvatar;
    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * Assigned only by the camera button just before the capture intent starts, and read back when
     * the CAMERA result arrives, so a CAMERA result depends on that button having run in this
     * instance.
     */
    private File mAvatar;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the album result from
     * the camera result by these values.
     */
    private static final int ALBUM = 8888;
    private static final int CAMERA = 9999;
    private UserinfolistView mAuthInfo;
    private UserinfolistView mSignature;
    private UserinfolistView mIntroduction;
    private ProgressDialog pd;
    /**
     * Assigned in onCreate after the user check, so every network callback and mHandler that
     * parses JSON depends on onCreate having got that far.
     */
    Gson gson;

    /**
     * Lookup tables from stored values to display labels. Sex, duty, speciality and learn are
     * stored as an index into their array; usertype is stored as the label text itself.
     */
    private String[] sexArr;
    private String[] dutyArr;
    private String[] specialityArr;
    private String[] learnArr;
    private String[] usertypeArr;

    /**
     * Created during field initialisation on the main thread, so messages sent from OkHttp worker
     * threads are handled on the main thread and may touch views. onClick also uses it to delay
     * showing the avatar popup.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent only after a successful avatar upload has stored the new profile
            // JSON.
            if(msg.what == 0){
                RxToast.info("头像修改成功！");
                // Clears the memory and disk caches so Fresco fetches the avatar again instead of
                // showing a cached bitmap for the same URI.
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearMemoryCaches();
                imagePipeline.clearDiskCaches();
                imagePipeline.clearCaches();
                // Reads the JSON the upload callback stored just before it sent the message, so
                // the avatar path here is the one the server returned.
                String userinfo = RxSPTool.getContent(UserinfoActivity.this, "userinfo");
                UserBean u = gson.fromJson(userinfo, UserBean.class);
                mAvatarNologo.setImageURI("http://api.dental-portal.example" + u.getAvatar());
            }
        }
    };

    /**
     * 获取认证医师状态
     */
    private void AuthphyState(){
        // With no user there is no auth code to send: the row shows the unverified label, gets no
        // click listener, and no request is made.
        if(user == null){
            mAuthInfo.setListVal("牙e家认证医师（未认证）");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        OkHttp.postAsync("http://api.dental-portal.example/Toapprove/getapprovestatue", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The TypeToken keeps the generic argument, so Gson builds listdata as an
                // AuthphyPersonBean rather than a map, which the cast below relies on.
                Type type = new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {}.getType();
                BaseinfonoarrayBean b = gson.fromJson(result, type);
                AuthphyPersonBean listdata = (AuthphyPersonBean) b.getListdata();
                // A null listdata means no application exists. The row shows the unverified label
                // and opens CheckauthActivity.
                if(listdata == null){
                    mAuthInfo.setListVal("牙e家认证医师（未认证）");
                    mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, CheckauthActivity.class));
                        }
                    });
                    return;
                }
                /**
                 * 认证类型：医师或单位
                 */
                String approveTypeName = null;
                // A result of "1" takes priority over approvetype: the row is labelled as a
                // physician and opens CheckauthActivity. Otherwise approvetype 1 opens
                // AuthformActivity and approvetype 2 opens AuthcomformActivity. Any other
                // approvetype leaves the type name null and sets no listener.
                if(b.getResult().equals("1")){
                    approveTypeName = "医师";
                    mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, CheckauthActivity.class));
                        }
                    });
                }else if(listdata.getApprovetype() == 1){
                    approveTypeName = "医师";
                    mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, AuthformActivity.class));
                        }
                    });
                } else if (listdata.getApprovetype() == 2){
                    approveTypeName = "单位";
                    mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, AuthcomformActivity.class));
                        }
                    });
                }
                // Maps the status number to a suffix. For example, approvetype 2 with status 4
                // gives "牙e家认证单位（认证中）". For statuses outside 1–4 the row keeps its current text.
                switch (listdata.getApprovestatue()) {
                    case 1:
                        mAuthInfo.setListVal("牙e家认证" + approveTypeName + "（已认证）");
                        break;
                    case 2:
                        mAuthInfo.setListVal("牙e家认证" + approveTypeName + "（未通过）");
                        break;
                    case 3:
                        mAuthInfo.setListVal("牙e家认证" + approveTypeName + "（未认证）");
                        break;
                    case 4:
                        mAuthInfo.setListVal("牙e家认证" + approveTypeName + "（认证中）");
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * 按目标宽高缩放加载图片
     */
    public static Bitmap getScaledBitmap(String filePath, int newWidth, int newHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes bounds only: it fills outWidth and outHeight without allocating
        // pixels. If the file can't be decoded they come back as -1, so no scaling is chosen, and
        // the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Decode bitmap with inSampleSize set
        // 图片宽高超过需求大小时按较长边计算缩放比例

        int inSampleSize = 1;
        float width = options.outWidth;
        float height = options.outHeight;

        // The sample size comes from the longer side only. For example, a 4000x3000 image with a
        // 200x200 target gives floor(4000/200) = 20. A 3000x4000 photo with a 200x163 target gives
        // floor(4000/163) = 24. An image within the target on both sides keeps 1 and is never
        // enlarged.
        if (height > newHeight || width > newWidth) {
            if (width > height) {
                inSampleSize = (int)Math.floor(width / newWidth);
            } else {
                inSampleSize = (int)Math.floor(height / newHeight);
            }
        }
        // The second pass decodes pixels with the chosen sample size, so only the reduced bitmap
        // is held in memory.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }



    /**
     * 更新个人信息选择
     */
    private void postUserWheel(final UserinfolistView view, final String[] list,final String key){

        // Builds a wheel over the given labels. Cancel only closes it; confirm posts the choice
        // and closes it at once, before the response arrives.
        final UserWheel userWheel = new UserWheel(this, list);
        userWheel.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWheel.dismiss();
            }
        });
        userWheel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server identifies the user by the auth code and updates the field named by
                // key.
                Map<String, String> map = new HashMap<>(3);
                map.put("code", user.getAuthcode());
                map.put("key", key);
                // usertype sends the label text, and the other keys send the wheel position as a
                // string. For example, choosing "女" for sex sends value "2", while choosing the
                // second user type sends "口腔诊所、医院老板". This matches how onCreate reads these fields
                // back.
                if(key.equals("usertype"))
                {
                    map.put("value", list[Integer.parseInt(userWheel.getLocalPosition())]);
                }else
                {
                    map.put("value", userWheel.getLocalPosition());
                }
                // A result of "0" means the update was accepted. The response's listdata object
                // then replaces the stored "userinfo" JSON, and the row shows the chosen label.
                OkHttp.postAsync("http://api.dental-portal.example/Mydetailupdate", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>(){}.getType();
                        BaseinfonoarrayBean baseinfonoarrayBean = gson.fromJson(result,type);
                        if (baseinfonoarrayBean.getResult().equals("0"))
                        {
                            RxToast.success("修改成功!");
                            JsonParser parser = new JsonParser();
                            JsonElement jsonElement = parser.parse(result);
                            RxSPTool.putContent(UserinfoActivity.this, "userinfo",jsonElement.getAsJsonObject().get("listdata").toString());
                            view.setListVal(list[Integer.parseInt(userWheel.getLocalPosition())]);
                        }
                        else
                        {
                            RxToast.success("修改失败!");
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        RxToast.error("修改失败!");
                    }
                });
                userWheel.dismiss();
            }
        });
        userWheel.show();
    }


    /**
     * Builds a new popup view and window on each call. The window covers the full screen width and
     * a third of its height, and it offers the album, the camera or cancel. The activity window is
     * dimmed here, before the popup is shown.
     */
    private void showPopueWindow() {

        Button btn_album;
        Button btn_camera;
        Button btn_cancel;
        mPopView = View.inflate(this, R.layout.popue_window, null);
        btn_album = mPopView.findViewById(R.id.btn_pop_album);
        btn_camera = mPopView.findViewById(R.id.btn_pop_camera);
        btn_cancel = mPopView.findViewById(R.id.btn_pop_cancel);

        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels * 1 / 3;
        mPopupWindow = new PopupWindow(mPopView, width, height);
        // A focusable popup takes input while it is open; with outside touches allowed, a tap
        // beside it can close it, and the dismiss listener then undoes the dimming.
        mPopupWindow.setFocusable(true);// 获取焦点


        mPopupWindow.setOutsideTouchable(true);


        // 为按钮绑定事件

        btn_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks the read-storage permission; it does not request it. Without the
                // permission the user is told to enable it and the popup closes.
                if(!(ContextCompat.checkSelfPermission(UserinfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ))//没有权限
                {
                    RxToast.error("请打开图片读取权限");
                    mPopupWindow.dismiss();

                }
                else
                {
                    // Picks from the media store's external images. The result arrives in
                    // onActivityResult under ALBUM, carrying a content URI in its data.
                    Intent imageIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(imageIntent, ALBUM );
                    mPopupWindow.dismiss();
                }


            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(ContextCompat.checkSelfPermission(UserinfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))//没有权限
                {
                    RxToast.error("请打开相机权限");
                    mPopupWindow.dismiss();
                }
                else
                {
                    // 调用系统的相机Intent
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // 生成File，指向应用外部存储的图片目录
                    File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // A fixed file name in the app's own pictures directory, so each capture
                    // overwrites the previous one.
                    mAvatar = new File(path, "KQ88_avatar.jpg");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", mAvatar );
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    }else {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mAvatar));
                    }
                    startActivityForResult(cameraIntent, CAMERA);
                    mPopupWindow.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // PopupWindow消失屏幕变为不透明
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 设置背景变暗  范围：0.0f --1.0f
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

    }

    /**
     * PopupWindow自动弹起
     */
    private void showPopupAtBottom(){
        // Guards against being called before showPopueWindow has created the window.
        if(mPopupWindow != null){
            // Anchored to the bottom of the screen and raised 50 pixels.
            mPopupWindow.showAtLocation(mPopView, Gravity.BOTTOM, 0, 50);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album branch checks only for non-null data rather than resultCode, so a cancelled
        // pick is skipped only because it returns no data.
        if (requestCode == ALBUM && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Resolves the content URI to a file path through the DATA column. The path is then
            // used both to decode the image and to name the scaled copy.
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);
            // The scaled copy goes into the app's pictures directory under the original's name, so
            // the picked image itself is not rewritten.
            final File scaledFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), new File(imagePath).getName());

            Bitmap bm =  getScaledBitmap(imagePath, 200, 200);
            try {


                // Writes the reduced bitmap as JPEG at quality 90. An exception here is only
                // printed, and the upload below still sends whatever the file contains.
                try (FileOutputStream fos = new FileOutputStream(scaledFile)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            MediaType mediaType = MediaType.parse("image/jpeg");



            OkHttpClient client = new OkHttpClient();

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

// add_other form-data parameters
            RequestBody fileBody = RequestBody.create(mediaType, scaledFile);

            // A multipart form with two parts: "file" holds the JPEG and "code" holds the auth
            // code.
            multipartBodyBuilder.addFormDataPart("file", scaledFile.getName(), fileBody);
            // Reads the auth code from the stored profile JSON rather than from the inherited
            // user.
            String userinfo = RxSPTool.getContent(getApplicationContext(), "userinfo");
            UserBean userBean = gson.fromJson(userinfo, UserBean.class);
            multipartBodyBuilder.addFormDataPart("code", userBean.getAuthcode());

// build RequestBody
            RequestBody requestBody = multipartBodyBuilder.build();
            Request request = new Request.Builder()
                    .url("http://api.dental-portal.example/Uploadimg/index")
                    .post(requestBody)
                    .build();
            // OkHttp runs these callbacks on a worker thread. The error toast is posted with
            // runOnUiThread, and the image refresh goes through mHandler.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("yj", "faild");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String s = response.body().string();

                    Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                    }.getType();
                    final BaseinfonoarrayBean baseinfonoarrayBean = gson.fromJson(s, type);

                    // Gson gives null for an empty body, and the callback then stops without any
                    // message.
                    if (baseinfonoarrayBean == null) {
                        return;
                    }
                    // A result of "0" stores the returned profile and then signals mHandler. The
                    // order matters because the handler reads the avatar path from that stored
                    // JSON.
                    if (baseinfonoarrayBean.getResult().equals("0")) {
                        JsonParser parser = new JsonParser();
                        JsonElement jsonElement = parser.parse(s);
                        RxSPTool.putContent(getApplicationContext(), "userinfo", jsonElement.getAsJsonObject().get("listdata").toString());
                        mHandler.sendEmptyMessage(0);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RxToast.error(baseinfonoarrayBean.getMessage());
                            }
                        });
                    }
                }
            });

           // The cursor is closed after the request has been queued; the request uses only the
           // file, not the cursor.
           c.close();
        }
        else if(requestCode == CAMERA && resultCode == RESULT_OK)
        {
            // Reads the photo the camera wrote to mAvatar, reduces it to fit a 200x163 bound, and
            // overwrites the same file with the smaller JPEG.
            Bitmap bm = getScaledBitmap(mAvatar.toString(), 200, 163);
            try {


                try (FileOutputStream fos = new FileOutputStream(mAvatar)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("image/jpeg");
            OkHttpClient client = new OkHttpClient();

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
// add_other form-data parameters
            RequestBody fileBody = RequestBody.create(mediaType,mAvatar);
            multipartBodyBuilder.addFormDataPart("file", mAvatar.getName(), fileBody);
            String userinfo = RxSPTool.getContent(UserinfoActivity.this, "userinfo");
            UserBean userBean = gson.fromJson(userinfo, UserBean.class);
            multipartBodyBuilder.addFormDataPart("code", userBean.getAuthcode());

// build RequestBody
            RequestBody requestBody = multipartBodyBuilder.build();
            Request request = new Request.Builder()
                    .url("http://api.dental-portal.example/Uploadimg/index")
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("yj","faild");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String s = response.body().string();

                    Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>(){}.getType();
                    final BaseinfonoarrayBean baseinfonoarrayBean = gson.fromJson(s,type);

                    // An error result shows the server's message and stops; a success stores the
                    // new profile before the refresh check below.
                    if (baseinfonoarrayBean != null){
                        if (baseinfonoarrayBean.getResult().equals("0"))
                        {
                            JsonParser parser = new JsonParser();
                            JsonElement jsonElement = parser.parse(s);
                            RxSPTool.putContent(UserinfoActivity.this, "userinfo",jsonElement.getAsJsonObject().get("listdata").toString());
                        }
                        else
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RxToast.error(baseinfonoarrayBean.getMessage());
                                }
                            });
                            return;
                        }
                    }

                    // The avatar is refreshed only when the bitmap was decoded and the response
                    // parsed; the error case has already returned above.
                    if(bm != null && baseinfonoarrayBean != null){
                        mHandler.sendEmptyMessage(0);
                    }

                }
            });
        }
    }

    /**
     * 监控用户信息是否修改
     */
    private void upInfo(){
        // The response body must be a plain integer, since it goes through Integer.parseInt.
        OkHttp.getAsync("http://api.dental-portal.example/Mydetailupdate/getTime/uid/" + user.getUid(), new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.e("cc=====", user.getMupdatatime() + "");
                // Zero means the server has no update time. A larger time than the user's makes
                // the activity finish and start a new copy of itself, so onCreate rebuilds every
                // row. For example, local 1000 with server 1200 restarts the screen, while server
                // 900 or 0 leaves it as is.
                if(Integer.parseInt(result) != 0){
                    if(user.getMupdatatime() < Integer.parseInt(result)){
                        UserinfoActivity.this.finish();
                        Intent i = new Intent(UserinfoActivity.this, UserinfoActivity.class);
                        startActivity(i);
                        return;
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        Intent i ;
        switch (view.getId()) {
            case R.id.update_avatar:
                // The popup is built and the window dimmed at once, but the popup itself is shown
                // 500 ms later through mHandler.
                showPopueWindow();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopupAtBottom();
                    }
                }, 500);
                break;
            case R.id.usertype:
                 postUserWheel(mUsertype,usertypeArr,"usertype");
                break;
            case R.id.sex:
                 postUserWheel(mSex,sexArr,"sex");
                break;
            case R.id.signature:
                // Signature and introduction are edited in ChangeuserActivity. It receives the
                // field title, the current value (an empty string when null) and a position
                // number, 4 or 5. After returning, onResume runs upInfo, which reloads the screen
                // if the edit moved the server time forward.
                i = new Intent(this, ChangeuserActivity.class);
                i.putExtra("fieldname", "个性签名");
                if(user.getSignature() == null){
                    i.putExtra("fieldval", "");
                }else{
                    i.putExtra("fieldval", user.getSignature());
                }
                i.putExtra("position", 4);
                startActivity(i);
                break;
            case R.id.introduction:
                i = new Intent(this, ChangeuserActivity.class);
                i.putExtra("fieldname", "详细介绍");
                if(user.getIntroduction() == null){
                    i.putExtra("fieldval", "");
                }else{
                    i.putExtra("fieldval", user.getIntroduction());
                }
                i.putExtra("position", 5);
                startActivity(i);
                break;
            case R.id.ssx:
                // Cancel closes the Yjssx picker. Confirm posts the picker's three ids as
                // birthaddr_p, birthaddr_c and birthaddr_t. On success the stored profile is
                // replaced, and the row shows the three names joined with "-".
                final Yjssx yjssx = new Yjssx(this);
                yjssx.getCancleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yjssx.dismiss();
                    }
                });
                yjssx.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String sheng_id = yjssx.getShengInt();
                        final String shi_id = yjssx.getShiInt();
                        final String xian_id = yjssx.getXianInt();
                        Map<String,String> map = new HashMap<String,String>(4);

                        map.put("code", user.getAuthcode());
                        map.put("birthaddr_p", sheng_id);
                        map.put("birthaddr_c", shi_id);
                        map.put("birthaddr_t", xian_id);
                        OkHttp.postAsync("http://api.dental-portal.example/Mydetailupdatecity", map, new OkHttp.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) {
                                Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>(){}.getType();
                                BaseinfonoarrayBean baseinfonoarrayBean = gson.fromJson(result,type);
                                if (baseinfonoarrayBean.getResult().equals("0"))
                                {
                                    RxToast.success("修改成功!");
                                    JsonParser parser = new JsonParser();
                                    JsonElement jsonElement = parser.parse(result);
                                    RxSPTool.putContent(UserinfoActivity.this, "userinfo",jsonElement.getAsJsonObject().get("listdata").toString());
                                    mSsx.setListVal(yjssx.getShengStr()+"-"+yjssx.getShiStr()+"-"+yjssx.getXianStr());
                                }
                                else
                                {
                                    RxToast.success("修改失败!");
                                }

                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                RxToast.error("修改失败!");
                            }
                        });
                        yjssx.dismiss();
                    }
                });
                yjssx.show();
                break;
            case R.id.speciality:
                postUserWheel(mSpeciality,specialityArr,"speciality");
                break;
            case R.id.duty:
                postUserWheel(mDuty,dutyArr,"duty");
                break;
            case R.id.learn:
                postUserWheel(mLearn,learnArr,"learn");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user the activity closes before inflating its layout, because every step below
        // reads from user.
        if(user == null){
            finish();
            return;
        }
        setContentView(R.layout.activity_userinfo);
        gson = new Gson();
        // When the camera permission is missing, a dialog explains the need first; confirming it
        // requests camera, write and read storage together under request code 1. The buttons in
        // showPopueWindow check permissions again when tapped.
        if(!(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED))//没有权限
        {
            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
            rxDialogSureCancel.getTitleView().setText("隐私政策");
            rxDialogSureCancel.setContent("相机权限说明：用于用户拍照上传修改个性头像");
            rxDialogSureCancel.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.cancel();
                    ActivityCompat.requestPermissions(UserinfoActivity.this,new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            });
            rxDialogSureCancel.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.cancel();
                }
            });
            rxDialogSureCancel.show();
        }

        // From Android M, each permission in this one-entry array gets its own explanation dialog
        // and is requested under code 101. This dialog can appear on top of the camera dialog
        // above.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        for (String str : PERMISSIONS_STORAGE
             ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检测是否有写的权限
                int permission = checkSelfPermission(str);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
                    rxDialogSureCancel.getTitleView().setText("隐私政策");
                    rxDialogSureCancel.setContent("访问照片和媒体权限说明：用于用户上传相册中图片来修改个性头像");
                    rxDialogSureCancel.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.cancel();
                            // 没有写的权限，去申请写的权限，会弹出对话框
                            requestPermissions(PERMISSIONS_STORAGE, 101);
                        }
                    });
                    rxDialogSureCancel.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.show();
                }
            }

        }

        pd = new ProgressDialog(getApplicationContext());
        mTitle = findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mUserList = findViewById(R.id.user_list);
        // This local array hides the inherited user field, so the code below uses this.user to
        // reach the profile. Null values become empty strings before they reach the adapter.
        String[] user = {
                setNull(this.user.getUsername()),
                setNull(this.user.getRealname()),
                setNull(this.user.getQq()),
                setNull(this.user.getWorkaddr())
        };
        UserinfoItemAdapter userInfoItemAdapter = new UserinfoItemAdapter(this, mUserItem, user);
        mUserList.setAdapter(userInfoItemAdapter);
        mUserList.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        mUserList.addItemDecoration(new HomeItemDecoration());

        mUsertype = findViewById(R.id.usertype);
        // A usertype of "0" means none was chosen, and the row stays blank; any other value is
        // already label text and is shown as is.
        if(this.user.getUsertype().equals("0"))
        {
            mUsertype.setListVal("");
        }else
        {
            mUsertype.setListVal(this.user.getUsertype());
        }
        usertypeArr = new String[]{"口腔医务工作者",
                "口腔诊所、医院老板",
                "医疗器械企业从业人员",
                "义齿加工企业从业人员",
                "想了解口腔知识的大众用户",
        };
        mUsertype.setOnClickListener(this);

        mSex = findViewById(R.id.sex);
        // The stored value must be a numeric string within the array's range; Integer.parseInt or
        // the array lookup would throw otherwise. For example, a stored sex of "1" shows "男".
        sexArr = new String[3];
        sexArr[0]="请选择";
        sexArr[1]="男";
        sexArr[2]="女";
        mSex.setListVal(sexArr[Integer.parseInt(this.user.getSex())]);
        mSex.setOnClickListener(this);
        mSsx = findViewById(R.id.ssx);
        // Sends the three stored ids joined with "-" and shows the response body as the row's
        // text. On failure the row keeps its layout text.
        OkHttp.getAsync("http://api.dental-portal.example/Getsheng/index/ssxStr/" + this.user.getBirthaddr_p()+"-"+this.user.getBirthaddr_c()+"-"+this.user.getBirthaddr_t(), new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mSsx.setListVal(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
        mSsx.setOnClickListener(this);

        mSpeciality = findViewById(R.id.speciality);
        specialityArr = new String[19];
        specialityArr[0]="无";
        specialityArr[1]="行政管理";
        specialityArr[2]="五官科医师";
        specialityArr[3]="器材销售";
        specialityArr[4]="设备维修";
        specialityArr[5]="口腔护理";
        specialityArr[6]="口腔技工";
        specialityArr[7]="口腔预防";
        specialityArr[8]="基础理论";
        specialityArr[9]="口腔影像";
        specialityArr[10]="口腔种植";
        specialityArr[11]="口腔正畸";
        specialityArr[12]="口腔修复";
        specialityArr[13]="口腔外科";
        specialityArr[14]="口腔儿牙";
        specialityArr[15]="牙体牙髓";
        specialityArr[16]="牙周口腔医师";
        specialityArr[17]="其它";
        specialityArr[18]="综合口腔医师";
        mSpeciality.setListVal(specialityArr[Integer.parseInt(this.user.getSpeciality())]);
        mSpeciality.setOnClickListener(this);

        mDuty = findViewById(R.id.duty);
        dutyArr = new String[10];
        dutyArr[0]="暂无职称";
        dutyArr[1]="助理医师";
        dutyArr[2]="执业医师";
        dutyArr[3]="主治医师";
        dutyArr[4]="副主任医师";
        dutyArr[5]="主任医师";
        dutyArr[6]="口腔护士";
        dutyArr[7]="口腔技工师";
        dutyArr[8]="口腔治疗师";
        dutyArr[9]="其他";
        mDuty.setListVal(dutyArr[Integer.parseInt(this.user.getDuty())]);
        mDuty.setOnClickListener(this);

        mLearn = findViewById(R.id.learn);
        learnArr = new String[6];
        learnArr[0]="高中及以下";
        learnArr[1]="中专";
        learnArr[2]="大专";
        learnArr[3]="本科";
        learnArr[4]="硕士";
        learnArr[5]="博士及以上";
        mLearn.setListVal(learnArr[Integer.parseInt(this.user.getLearn())]);
        mLearn.setOnClickListener(this);

        mAvatarNologo = findViewById(R.id.avatar_nologo);
        // The stored avatar is a path, so it is joined onto the server base to form the image URI.
        Uri uri = Uri.parse("http://api.dental-portal.example" + this.user.getAvatar());
        mAvatarNologo.setImageURI(uri);
        // Rounded as a circle, which overrides the corner radius set just before it.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        mAvatarNologo.getHierarchy().setRoundingParams(roundingParams);
        mUpdateAvatar = findViewById(R.id.update_avatar);
        mUpdateAvatar.setOnClickListener(this);
        mAuthInfo = findViewById(R.id.authphy_auth_info);

        mSignature = findViewById(R.id.signature);
        mSignature.setOnClickListener(this);
        mIntroduction = findViewById(R.id.introduction);
        mIntroduction.setOnClickListener(this);

        // Runs last, because it needs mAuthInfo, which is found just above.
        AuthphyState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the screen restarts
        // whenever the server's update time is newer than the loaded user's.
        upInfo();
    }
    /**
     * Turns a null profile value into an empty string so the list adapter receives no nulls.
     */
    private String setNull(String str){
        if(str == null) return "";

        return str;
    }
}
