/*
 * Registers AppHTTPApi's base URLs with RPCApiFactory, for use by its create(AppHTTPApi.class)
 * calls. The main, test and pre-online entries share one scheme, host and port.
 */
package com.callelia.xia.rpc;

import com.draleno.module.rpc.ApiConfig;
import com.draleno.module.rpc.RPCApiFactory;
import com.callelia.xia.rpc.api.AppHTTPApi;

public class AppApiConfig {

    public static void configApi() {
        RPCApiFactory.addConfig(ApiConfig
                .config(AppHTTPApi.class)
                .mainBaseUrl("http" + "://" + "203.0.113.10" + ":" + 8085 + "/")
                .testBaseUrl("http" + "://" + "203.0.113.10" + ":" + 8085 + "/")
                .preOnlineBaseUrl("http" + "://" + "203.0.113.10" + ":" + 8085 + "/")
                .build());
    }
}
