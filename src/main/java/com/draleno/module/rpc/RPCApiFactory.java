/*
 * Builds one Retrofit proxy per interface class and caches it, with shared timeouts, main-thread
 * callbacks and CustomConvertersFactory ahead of plain Gson. init and addConfig drop cached
 * proxies, so later create calls pick up the new debug flag or addresses. A proxy already handed
 * out keeps the address it was built with. tokenInvalid is the path by which the converter reports
 * an invalid-token code, and it ends in the application's TokenCheck on the main thread.
 */
package com.draleno.module.rpc;

import android.os.Handler;
import android.os.Looper;

import com.draleno.module.rpc.converter.CustomConvertersFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit proxies of the configured interfaces. The system property xia.baseUrl, when
 * set, replaces every configured base address.
 */
public class RPCApiFactory {
    public static final String BASE_URL_PROPERTY = "xia.baseUrl";

    private static BaseRpcParam param;
    /**
     * Both maps are touched only inside the synchronized static methods, so concurrent create
     * calls share one lock.
     */
    private static final Map<Class<?>, ApiConfig> configs = new HashMap<>();
    private static final Map<Class<?>, Object> proxies = new HashMap<>();

    public static synchronized void init(BaseRpcParam rpcParam) {
        param = rpcParam;
        // Every cached proxy was built under the old param's debug flag, so all of them are
        // discarded.
        proxies.clear();
    }

    public static synchronized void addConfig(ApiConfig config) {
        configs.put(config.api, config);
        // Only this interface's proxy is discarded, so the next create for it uses the new
        // addresses.
        proxies.remove(config.api);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T create(Class<T> api) {
        Object proxy = proxies.get(api);
        // When neither the property nor a config gives an address, baseUrl throws
        // IllegalStateException and nothing is cached.
        if (proxy == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Retrofit asks converter factories in order. The custom factory answers every
            // response body, so GsonConverterFactory only writes request bodies of methods without
            // RequestBodyUseJson.
            proxy = new Retrofit.Builder()
                    .baseUrl(baseUrl(api))
                    .client(client)
                    .callbackExecutor(new Executor() {
                        // Each enqueue callback is posted to the main looper, where the screen
                        // callbacks can toast and touch views.
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(CustomConvertersFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(api);
            proxies.put(api, proxy);
        }
        return (T) proxy;
    }

    public static String baseUrl(Class<?> api) {
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override != null && !override.isEmpty()) {
            return override;
        }
        ApiConfig config = configs.get(api);
        if (config == null) {
            throw new IllegalStateException("no ApiConfig for " + api.getName());
        }
        // Before init, or with a non-debug param, the main address is used.
        return param != null && param.isDebug() ? config.testBaseUrl : config.mainBaseUrl;
    }

    /**
     * Called when an answer says the token is invalid; the application's TokenCheck runs on the
     * main thread.
     */
    public static void tokenInvalid() {
        // A local copy makes the posted runnable use the param current at this call, and before
        // init the call does nothing.
        final BaseRpcParam p = param;
        if (p == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                p.getTokenCheck().onTokenInvalid();
            }
        });
    }
}
