// Stand-in for OkHttpFinal's cn.finalteam.okhttpfinal.HttpRequest (the library is not served by any registry).
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a form POST through OkHttp off the main thread and reports back on the main thread.
 * HTTP 2xx with a body goes to onSuccess; another code, an empty body or an IO error goes to
 * onFailure (the HTTP code, or -1 when there is none).
 */
public class HttpRequest {

    public static void post(String url, RequestParams params, final BaseHttpRequestCallback<String> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(url).post(params.toFormBody()).build();
        } catch (IllegalArgumentException e) {
            finish(handler, callback, null, -1, e.getMessage());
            return;
        }
        OkHttpFinal.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(handler, callback, null, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    finish(handler, callback, null, -1, e.getMessage());
                    return;
                }
                if (!response.isSuccessful()) {
                    finish(handler, callback, null, response.code(), response.message());
                } else if (body.isEmpty()) {
                    finish(handler, callback, null, response.code(), "响应为空");
                } else {
                    finish(handler, callback, body, response.code(), null);
                }
            }
        });
    }

    private static void finish(Handler handler, final BaseHttpRequestCallback<String> callback,
                               final String body, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(code, msg);
                }
                callback.onFinish();
            }
        });
    }
}
