package com.draleno.module.rpc;

import android.app.Application;

import com.draleno.module.rpc.interfaces.TokenCheck;

/**
 * What the application hands to the RPC module at start.
 */
public abstract class BaseRpcParam {
    public abstract Application getApp();

    public abstract boolean isDebug();

    public abstract TokenCheck getTokenCheck();
}
