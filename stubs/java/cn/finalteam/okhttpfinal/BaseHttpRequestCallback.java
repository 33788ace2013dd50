// Stand-in for OkHttpFinal's cn.finalteam.okhttpfinal.BaseHttpRequestCallback (the library is not served by any registry).
package cn.finalteam.okhttpfinal;

/**
 * Callbacks of one request, called on the main thread in the order onStart, onSuccess or onFailure, onFinish.
 */
public class BaseHttpRequestCallback<T> {

    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
