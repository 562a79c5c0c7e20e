package work.bentraytech.com.ybc.Utils.Retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for the backend. The backend's address is a setting: the system
 * property "ybc.base_url" (ending in "/"), "https://app.example/api/" when it is unset. It is read
 * again whenever getRetrofit() is called, so a changed setting takes effect on the next request.
 */
public class RetrofitBuilder {

    private static final String BASE_URL_PROPERTY = "ybc.base_url";
    private static final String DEFAULT_BASE_URL = "https://app.example/api/";

    public static String BASE_URL = readBaseUrl();
    /** Item attachments are appended to this (AddInventory). */
    public static String FILE_BASE_URL = BASE_URL + "uploads/files/";
    /** Item images are appended to this (AddInventory). */
    public static String IMAGE_BASE_URL = BASE_URL + "uploads/images/";

    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    private static String readBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * Scalars first, so the {@code @Body String} calls send their JSON text as it is; Gson for the
     * typed login reply and the {@code @Body EmployeeAttendance} request. Callbacks run on the main
     * thread, as Retrofit does by itself on a device.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = readBaseUrl();
        if (retrofit == null || !baseUrl.equals(BASE_URL)) {
            BASE_URL = baseUrl;
            FILE_BASE_URL = BASE_URL + "uploads/files/";
            IMAGE_BASE_URL = BASE_URL + "uploads/images/";
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .callbackExecutor(new MainThreadExecutor())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
