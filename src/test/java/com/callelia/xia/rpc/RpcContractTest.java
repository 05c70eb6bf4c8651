/*
 * Checks the RPC callback contract and response parsing against the test backend and a small local
 * HTTP server. Recorder extends ActivityCallback and logs "response" for each delivered body and
 * the failed flag from onFinish, so tests can wait on the number of events and compare their
 * order. The first test covers sending a code, registering, a successful login, a wrong password
 * and an unreachable base URL; the second covers an empty data string, a JSONP-wrapped upload
 * answer, and a TokenCheck hook that must run once for a bad token.
 */
package com.callelia.xia.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.callelia.xia.BackendTestBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.params.AppLoginParams;
import com.callelia.xia.rpc.params.RegisterParams;
import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;

import android.app.Application;

import com.draleno.module.rpc.BaseRpcParam;
import com.draleno.module.rpc.interfaces.TokenCheck;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class RpcContractTest extends BackendTestBase {

    /** Records what the callback contract delivered, in order. */
    static class Recorder<T> extends ActivityCallback<T> {
        /**
         * Holds strings and Booleans in arrival order; body keeps the last response.
         */
        final List<Object> events = new ArrayList<>();
        T body;

        Recorder(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponse(T body) {
            // The base behaviour runs first, and then the event is recorded.
            super.onResponse(body);
            this.body = body;
            events.add("response");
        }

        @Override
        public void onFinish(Call<T> call, boolean failed) {
            super.onFinish(call, failed);
            events.add(failed);
        }
    }

    @Test
    public void registerLoginAndFailuresFollowTheCallbackContract() throws Exception {
        // A plain activity is enough for ActivityCallback to hold.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);

        Recorder<AppApiResponseBase<EmptyEntity>> sent = new Recorder<>(activity);
        api.tenantSendCode("13800000001", "1").enqueue(sent);
        // Two events, the response and then finish, mark a completed call.
        waitFor(() -> sent.events.size() == 2);
        // The backend keeps codes keyed by role and phone.
        String code = backend.store.codes.get("tenant:13800000001");
        Recorder<AppApiResponseBase<EmptyEntity>> registered = new Recorder<>(activity);
        api.tenantRegistration(new RegisterParams("张三", "pw1", "440101199001011234", "13800000001", "a", "b", code))
                .enqueue(registered);
        waitFor(() -> registered.events.size() == 2);
        assertTrue(registered.body.getMessage(), registered.body.isSuccess());

        Recorder<AppApiResponseBase<LandlordAppLoginEntity>> login = new Recorder<>(activity);
        api.tenantAppLogin(new AppLoginParams("13800000001", "pw1", "")).enqueue(login);
        waitFor(() -> login.events.size() == 2);
        assertTrue(login.body.isSuccess());
        assertFalse(login.body.getData().getToken().isEmpty());
        // A tenant login fills the tenant part and leaves the landlord part null.
        assertEquals("张三", login.body.getData().getTenant().getTname());
        assertNull(login.body.getData().getLandlord());

        Recorder<AppApiResponseBase<LandlordAppLoginEntity>> wrong = new Recorder<>(activity);
        api.tenantAppLogin(new AppLoginParams("13800000001", "nope", "")).enqueue(wrong);
        waitFor(() -> wrong.events.size() == 2);
        // A wrong password is still a normal response: finish reports failed as false, and the
        // failure shows only in the body.
        assertEquals("[response, false]", wrong.events.toString());
        assertFalse(wrong.body.isSuccess());
        assertEquals("密码错误", wrong.body.getMessage());

        String base = System.getProperty("xia.baseUrl");
        // Binding port 0 picks a free port, and the socket is closed again, so nothing listens on
        // the new base URL.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            System.setProperty("xia.baseUrl", "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        // Rebuilds the API configuration so it reads the changed base URL.
        AppApiConfig.configApi();
        Recorder<AppApiResponseBase<EmptyEntity>> closed = new Recorder<>(activity);
        RPCApiFactory.create(AppHTTPApi.class).tenantSendCode("13800000002", "1").enqueue(closed);
        // Restored right after enqueue; the call was already built against the closed port.
        System.setProperty("xia.baseUrl", base);
        waitFor(() -> closed.events.size() == 1);
        // A connection failure skips onResponse and only reports failed as true.
        assertEquals("[true]", closed.events.toString());
    }

    @Test
    public void emptyDataAndJsonpAnswersParseAndABadTokenIsReported() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Upload paths answer as JSONP wrapped in cb(...); every other path answers with an
            // empty data string.
            String body = exchange.getRequestURI().getPath().startsWith("/upload")
                    ? "cb({\"code\":200,\"msg\":\"ok\",\"data\":\"http://x/y.png\"})"
                    : "{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String base = System.getProperty("xia.baseUrl");
        System.setProperty("xia.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            AppApiConfig.configApi();
            AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
            AppApiResponseBase<EmptyEntity> empty = api.landlordReadMessage("t").execute().body();
            assertTrue(empty.isSuccess());
            // An empty data string parses to a null data field and still counts as success.
            assertNull(empty.getData());
            okhttp3.MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData("file", "a.png",
                    okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[]{1}));
            // The JSONP wrapper is removed before parsing, so the upload URL can be read as data.
            assertEquals("http://x/y.png", api.uploadUnloadImage(part).execute().body().getData());
        } finally {
            System.setProperty("xia.baseUrl", base);
            server.stop(0);
        }

        // A one-element array lets the lambda count calls.
        final int[] invalid = {0};
        // Re-initializes the factory with debug off and a TokenCheck that counts how often it
        // runs.
        RPCApiFactory.init(new BaseRpcParam() {
            @Override
            public Application getApp() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public TokenCheck getTokenCheck() {
                return () -> invalid[0]++;
            }
        });
        AppApiConfig.configApi();
        // With the base URL restored, the backend rejects the token "bad", the body reports
        // failure, and the check runs exactly once.
        AppApiResponseBase<?> answer = RPCApiFactory.create(AppHTTPApi.class).getTenantAppMessageList(1, 10, "bad").execute().body();
        assertFalse(answer.isSuccess());
        waitFor(() -> invalid[0] == 1);
    }
}
