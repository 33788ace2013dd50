// Stand-in for OkHttpFinal's cn.finalteam.okhttpfinal.OkHttpFinal (the library is not served by any registry).
package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client that HttpRequest sends through.
 */
public class OkHttpFinal {

    private static OkHttpFinal instance;

    private OkHttpClient client;

    private OkHttpFinal() {
    }

    public static synchronized OkHttpFinal getInstance() {
        if (instance == null) {
            instance = new OkHttpFinal();
        }
        return instance;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        client = new OkHttpClient();
    }

    synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
