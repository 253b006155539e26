/*
 * Sends GET or form POST requests on one shared OkHttpClient and delivers each outcome to a
 * DataCallBack on the main thread through a Handler bound to the main looper. Network failures
 * reach requestFailure; any HTTP response, whatever its status code, reaches requestSuccess with
 * the body text.
 */
package com.example.yujian.myapplication.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步网络请求，回调在主线程执行
 */
public class OkHttp {

    private static OkHttpClient client = new OkHttpClient();
    private static Handler handler = new Handler(Looper.getMainLooper());

    public interface DataCallBack {
        void requestSuccess(String result);

        void requestFailure(Request request, IOException e);
    }

    public static void getAsync(String url, DataCallBack callBack) {
        enqueue(new Request.Builder().url(url).build(), callBack);
    }

    public static void postAsync(String url, Map<String, String> params, DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form field, and the map's iteration order sets the field
        // order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private static void enqueue(final Request request, final DataCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Posting to the handler lets callers update the UI directly in their callbacks.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully here on OkHttp's background thread, because the Runnable
                // posted to the main thread only gets the resulting string.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestSuccess(result);
                    }
                });
            }
        });
    }
}
