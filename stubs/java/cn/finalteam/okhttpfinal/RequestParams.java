// Stand-in for OkHttpFinal's cn.finalteam.okhttpfinal.RequestParams (the library is not served by any registry).
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Form fields of one request, sent in the order they were added.
 */
public class RequestParams {

    private final List<String[]> fields = new ArrayList<>();

    /**
     * This stub ignores the owner it is given, so requests are not tied to it. OkHttpFinal keeps
     * the owner so that its requests can be cancelled together.
     */
    public RequestParams(HttpCycleContext cycleContext) {
    }

    public void addFormDataPart(String key, String value) {
        fields.add(new String[]{key, value});
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] field : fields) {
            builder.add(field[0], field[1] == null ? "" : field[1]);
        }
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field[0]).append('=').append(field[1] == null ? "" : field[1]);
        }
        return sb.toString();
    }
}
