package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves: only the members the
 * app calls, as plain Java. See README, "Stand-ins".
 */
public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private LatLng center;

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    /** The overlays added so far. */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    /** The point the map was last moved to. */
    public LatLng getCenter() {
        return center;
    }
}
