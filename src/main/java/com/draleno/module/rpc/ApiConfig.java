/*
 * An immutable record of one Retrofit interface's base addresses. It is built through config(api)
 * and the chained Builder setters. RPCApiFactory files it under api.
 */
package com.draleno.module.rpc;

/**
 * Base addresses of one Retrofit interface: the online, test and pre-online hosts.
 */
public class ApiConfig {
    /**
     * The key for RPCApiFactory.addConfig; a later config for the same interface replaces this
     * one.
     */
    final Class<?> api;
    final String mainBaseUrl;
    final String testBaseUrl;
    final String preOnlineBaseUrl;

    /**
     * The values are copied once, so setting the builder again after build leaves this config
     * unchanged.
     */
    private ApiConfig(Builder builder) {
        api = builder.api;
        mainBaseUrl = builder.mainBaseUrl;
        testBaseUrl = builder.testBaseUrl;
        preOnlineBaseUrl = builder.preOnlineBaseUrl;
    }

    public static Builder config(Class<?> api) {
        return new Builder(api);
    }

    public static class Builder {
        private final Class<?> api;
        private String mainBaseUrl;
        private String testBaseUrl;
        private String preOnlineBaseUrl;

        Builder(Class<?> api) {
            this.api = api;
        }

        /**
         * Setters that were never called leave their address null.
         */
        public Builder mainBaseUrl(String url) {
            mainBaseUrl = url;
            return this;
        }

        public Builder testBaseUrl(String url) {
            testBaseUrl = url;
            return this;
        }

        public Builder preOnlineBaseUrl(String url) {
            preOnlineBaseUrl = url;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
