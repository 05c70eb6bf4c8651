package com.callelia.xia.until;

import com.draleno.module.rpc.RPCApiFactory;

/**
 * The web pages the app opens, on the backend's host; they follow the xia.baseUrl setting.
 */
public class HtmlUrl {
    private static final String BASE = base();

    /** Listing a room; "areaId=..&mac=.." follows. */
    public static final String housingResources = BASE + "h5/housingResources.html?";
    /** A tenant's lease application; "roomId=..&sLenght=.." follows. */
    public static final String applicationLease = BASE + "h5/applicationLease.html?";
    /** The landlord's review of applications; "&token=.." follows. */
    public static final String rentAudit = BASE + "h5/rentAudit.html?from=app";
    /** A room's details; the room id follows. */
    public static final String checkDetails = BASE + "h5/checkDetails.html?roomId=";

    private static String base() {
        String override = System.getProperty(RPCApiFactory.BASE_URL_PROPERTY);
        return override != null && !override.isEmpty() ? override : "http" + "://" + "203.0.113.10" + ":" + 8085 + "/";
    }
}
