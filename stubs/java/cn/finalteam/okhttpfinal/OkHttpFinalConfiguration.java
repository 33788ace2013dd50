// Stand-in for OkHttpFinal's cn.finalteam.okhttpfinal.OkHttpFinalConfiguration (the library is not served by any registry).
package cn.finalteam.okhttpfinal;

/**
 * Settings for OkHttpFinal.init. The app only uses the defaults.
 */
public class OkHttpFinalConfiguration {

    private OkHttpFinalConfiguration() {
    }

    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration();
        }
    }
}
