package com.vellalor.knight.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

/**
 * HttpCycleContext (the request queue key of OkHttpFinal) plus the Context it belongs to.
 */
public interface MyHttpCycleContext extends HttpCycleContext {
    Context getContext();
}
