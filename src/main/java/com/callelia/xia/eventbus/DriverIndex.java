/*
 * Gives EventBus a ready-made table that maps each subscriber activity to its handler methods, the
 * event type each takes and the main-thread delivery mode. The static block fills the table once,
 * when the class loads, through putIndex. After that, getSubscriberInfo only reads it, so
 * registration looks handlers up here by class.
 */
package com.callelia.xia.eventbus;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class DriverIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's exact class. It is written only during static initialisation and
     * then only read.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to also check the superclass for subscriber info.
        // Method names are plain strings resolved by reflection at registration, so renaming a
        // handler in the activity breaks its entry without a compile error.
        putIndex(new SimpleSubscriberInfo(com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("getPhoto", com.callelia.xia.rpc.entity.UploadImageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("getMac", com.callelia.xia.rpc.entity.BlueMacEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.callelia.xia.activity.TenantMainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("jumpHome", com.callelia.xia.rpc.entity.JumpHomeEntity.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.callelia.xia.activity.houseList.HouseDetailsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("getDeleteListing", com.callelia.xia.rpc.entity.DeleteListingEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.callelia.xia.activity.me.ModifyPersonalInformationActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("getPhoto", com.callelia.xia.rpc.entity.UploadImageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.callelia.xia.activity.me.BindIDCardActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("geUserInfoDetailEntity",  BluetoothDevice.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.callelia.xia.activity.register.RegisterActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("getPhoto", com.callelia.xia.rpc.entity.UploadImageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.callelia.xia.activity.BaseWebViewActivity.class, true, new SubscriberMethodInfo[]{
           new SubscriberMethodInfo("getPhoto", com.callelia.xia.rpc.entity.UploadImageEvent.class,ThreadMode.MAIN),
        }));
    }

    /**
     * HashMap.put overwrites by key, so a second entry for the same class would silently replace
     * the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matches the exact class only. A class not listed here, including a subclass of a listed
        // activity, gets null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
