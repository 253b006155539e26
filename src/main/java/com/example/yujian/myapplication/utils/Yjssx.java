/*
 * Three-wheel region picker built over a JSON array of provinces, each with "id", "name" and a
 * "city" array whose entries hold an "area" array. Turning the province wheel refills the city and
 * county wheels, and turning the city wheel refills the county wheel. The getters resolve the
 * current wheel values through the JSON tree on each call, so no selection state is kept apart
 * from the wheels.
 */
package com.example.yujian.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.yujian.myapplication.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省市县三级联动选择框，数据取自 assets/region.json
 */
public class Yjssx extends Dialog {

    private JsonArray mSheng;
    private NumberPicker mShengWheel, mShiWheel, mXianWheel;

    public Yjssx(Context context) {
        super(context);
        setContentView(R.layout.dialog_wheel);
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8")) {
            mSheng = new JsonParser().parse(reader).getAsJsonArray();
        } catch (IOException e) {
            // A missing or unreadable asset makes the constructor throw, so the dialog is never
            // built.
            throw new RuntimeException(e);
        }
        LinearLayout box = findViewById(R.id.wheel_box);
        mShengWheel = addWheel(box);
        mShiWheel = addWheel(box);
        mXianWheel = addWheel(box);
        mShengWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillShi();
            }
        });
        mShiWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillXian();
            }
        });
        // The province wheel must be filled first, since fillShi reads its value to pick the city
        // list.
        fill(mShengWheel, mSheng);
        fillShi();
    }

    private NumberPicker addWheel(LinearLayout box) {
        NumberPicker wheel = new NumberPicker(getContext());
        box.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fill(NumberPicker wheel, JsonArray items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getAsJsonObject().get("name").getAsString();
        }
        // Clearing the old names before changing the range keeps the picker from indexing a names
        // array sized for the previous list.
        wheel.setDisplayedValues(null);
        // Resets the selection to the first entry, which also keeps the value inside the new
        // range: a province with three cities ends at value 0 with max 2.
        wheel.setValue(0);
        // Each array needs at least one entry, since an empty one would make the max -1.
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }

    private void fillShi() {
        fill(mShiWheel, sheng().getAsJsonArray("city"));
        // The county list follows the newly filled city, so it is refilled after the city wheel.
        fillXian();
    }

    private void fillXian() {
        fill(mXianWheel, shi().getAsJsonArray("area"));
    }

    private JsonObject sheng() {
        return mSheng.get(mShengWheel.getValue()).getAsJsonObject();
    }

    private JsonObject shi() {
        return sheng().getAsJsonArray("city").get(mShiWheel.getValue()).getAsJsonObject();
    }

    private JsonObject xian() {
        return shi().getAsJsonArray("area").get(mXianWheel.getValue()).getAsJsonObject();
    }

    public View getCancleView() {
        return findViewById(R.id.wheel_cancel);
    }

    public View getSureView() {
        return findViewById(R.id.wheel_sure);
    }

    public String getShengInt() {
        return sheng().get("id").getAsString();
    }

    public String getShiInt() {
        return shi().get("id").getAsString();
    }

    public String getXianInt() {
        return xian().get("id").getAsString();
    }

    public String getShengStr() {
        return sheng().get("name").getAsString();
    }

    public String getShiStr() {
        return shi().get("name").getAsString();
    }

    public String getXianStr() {
        return xian().get("name").getAsString();
    }
}
