package work.bentraytech.com.ybc.Utils.Retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for the backend. The backend's address is a setting: the system
 * property "ybc.base_url" (ending in "/"), "https://app.example/api/" when it is unset.
 */
public class RetrofitBuilder {

    public static String BASE_URL = System.getProperty("ybc.base_url", "https://app.example/api/");
    /** Item attachments are appended to this (AddInventory). */
    public static String FILE_BASE_URL = BASE_URL + "uploads/files/";
    /** Item images are appended to this (AddInventory). */
    public static String IMAGE_BASE_URL = BASE_URL + "uploads/images/";

    private static Retrofit retrofit;

    /**
     * Scalars first, so the {@code @Body String} calls send their JSON text as it is; Gson for the
     * typed login reply and the {@code @Body EmployeeAttendance} request. Callbacks run on the main
     * thread, as Retrofit does by itself on a device.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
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
