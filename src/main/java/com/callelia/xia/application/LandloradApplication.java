/*
 * Starts the process-wide services when the app process is created: onCreate copies the address
 * database, publishes the singleton, then sets up crash handling, the cache, the RPC layer, the
 * event bus, the picture library and the map SDK in that order. The class also acts as the picture
 * library's context provider through IApp and supplies the CameraX configuration. Stetho, the
 * event index lookup and the map SDK are set up inside catch blocks, so their failure does not
 * stop startup.
 */
package com.callelia.xia.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.draleno.module.rpc.BaseRpcParam;
import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.interfaces.TokenCheck;
import com.facebook.stetho.Stetho;
import com.callelia.xia.rpc.AppApiConfig;
import com.callelia.xia.until.CrashHandler;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.bradeno.BaseApplication;
import com.bradeno.cacheData.CacheData;
import com.bradeno.utils.AppHelper;
import com.bradeno.utils.address.AddressDBHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class LandloradApplication extends BaseApplication implements IApp, CameraXConfig.Provider {

    private static LandloradApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static LandloradApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AddressDBHelper.getInstance(this).initCopyDB(this);
        instance = this;
        // The two literals differ, so false is passed; isDebug below uses the same comparison.
        AppHelper.init(TextUtils.equals("release", "debug"));
        CrashHandler.getInstance().init(getApplicationContext());
        initECache();
        initRpc();
        initEventbus();
        initXiangCe();
        initBaiduMap();
    }

    private void initBaiduMap() {
        try {
            SDKInitializer.initialize(this);
            // BD09LL sets the SDK's coordinate system to Baidu latitude/longitude; exceptions are
            // swallowed so startup continues.
            SDKInitializer.setCoordType(CoordType.BD09LL);
        } catch (Exception e) {
        }
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        return Camera2Config.defaultConfig();
    }

    private void initXiangCe() {
        PictureAppMaster.getInstance().setApp(this);
    }


    private void initECache() {
        CacheData.open(LandloradApplication.this);
    }

    private void initRpc() {
        RPCApiFactory.init(new BaseRpcParam() {
            @Override
            public Application getApp() {
                return LandloradApplication.this;
            }

            @Override
            public boolean isDebug() {
                return TextUtils.equals("release", "debug");
            }

            @Override
            public TokenCheck getTokenCheck() {
                return new TokenCheck() {
                    @Override
                    public void onTokenInvalid() {
                        // Token-expiry reports from the RPC layer are forwarded to
                        // BaseApplication's instance, which handles them.
                        BaseApplication.getInstance().onTokenInvalid();
                    }
                };
            }
        });
        AppApiConfig.configApi();
        try {
            // Class.forName throws when Stetho is absent, and the empty catch lets startup go on
            // without it.
            Class.forName("com.facebook.stetho.Stetho");
            Stetho.initializeWithDefaults(this);
        } catch (Exception e) {
        }
    }

    private void initEventbus() {
        SubscriberInfoIndex index = null;
        try {
            // If the index class is absent or cannot be created, index stays null and EventBus
            // finds subscriber methods by reflection instead.
            index = (SubscriberInfoIndex) Class.forName("com.callelia.xia.eventbus.DriverIndex").newInstance();
        } catch (Exception e) {
        }
        EventBusBuilder builder = EventBus.builder();
        if (index != null) {
            builder.addIndex(index);
        }
        // installDefaultEventBus makes this bus the one EventBus.getDefault returns and throws if
        // a default already exists, so it must run before any getDefault call.
        builder.installDefaultEventBus();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        return null;
    }
}
