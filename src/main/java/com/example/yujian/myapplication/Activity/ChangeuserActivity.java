/*
 * Edits one profile field. The screen shows the title and current value from the intent, and the
 * save button posts the new value along with the signed-in user's auth code and a field key chosen
 * by position. On a "0" result, the returned user object replaces the stored "userinfo" JSON,
 * which ForegroundActivity parses for later screens, and the page closes; otherwise the server
 * message is shown.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 修改单项用户信息：标题 fieldname，原值 fieldval，position 对应字段
 */
public class ChangeuserActivity extends ForegroundActivity {
    /**
     * position 对应的字段：昵称、真实姓名、QQ、工作单位（UserinfoActivity 的 user 数组顺序），个性签名，详细介绍
     */
    private String[] keys = {"username", "realname", "qq", "workaddr", "signature", "introduction"};
    private EditText mValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeuser);
        setTitle(getIntent().getStringExtra("fieldname"));
        mValue = findViewById(R.id.change_val);
        mValue.setText(getIntent().getStringExtra("fieldval"));
        Button save = findViewById(R.id.change_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capacity 3 matches the three form fields; user comes from ForegroundActivity and
                // must be non-null here, so this screen expects a signed-in user.
                Map<String, String> map = new HashMap<>(3);
                map.put("code", user.getAuthcode());
                // Position 0, the default, maps to "username"; for example, position 3 sends
                // "workaddr", and any value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
                map.put("key", keys[getIntent().getIntExtra("position", 0)]);
                map.put("value", mValue.getText().toString());
                OkHttp.postAsync("http://api.dental-portal.example/Mydetailupdate", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        BaseinfonoarrayBean<UserBean> bean = new Gson().fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType());
                        if (bean.getResult().equals("0")) {
                            // Only the listdata object is re-serialized and stored, so the saved
                            // JSON has the UserBean shape that ForegroundActivity parses.
                            RxSPTool.putContent(ChangeuserActivity.this, "userinfo", new JsonParser().parse(result).getAsJsonObject().get("listdata").toString());
                            finish();
                        } else {
                            RxToast.error(bean.getMessage());
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
            }
        });
    }
}
