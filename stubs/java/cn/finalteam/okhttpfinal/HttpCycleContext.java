// Stand-in for OkHttpFinal's cn.finalteam.okhttpfinal.HttpCycleContext (the library is not served by any registry).
package cn.finalteam.okhttpfinal;

/**
 * The owner of a request (an activity or the application).
 */
public interface HttpCycleContext {
    String getHttpTaskKey();
}
