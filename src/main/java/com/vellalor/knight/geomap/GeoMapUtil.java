package com.vellalor.knight.geomap;

import com.vellalor.knight.entity.KnightsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 距离计算与按距离排序骑士
 */
public class GeoMapUtil {
    private static final double EARTH_RADIUS = 6371000;// 地球半径(米)

    /**
     * Great-circle (haversine) distance between two points in degrees, in metres.
     */
    public static double getDaistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * A new list of the knights, nearest to (lat, lng) first. A knight without a usable position
     * goes after all the others; equal distances keep the list's order. The given list is not changed.
     */
    public static List<KnightsInfo> sortdriverByValue(ArrayList<KnightsInfo> list, final double lat, final double lng) {
        List<KnightsInfo> sorted = new ArrayList<KnightsInfo>(list);
        Collections.sort(sorted, new Comparator<KnightsInfo>() {
            @Override
            public int compare(KnightsInfo a, KnightsInfo b) {
                return Double.compare(distanceTo(a, lat, lng), distanceTo(b, lat, lng));
            }
        });
        return sorted;
    }

    private static double distanceTo(KnightsInfo knight, double lat, double lng) {
        if (knight.getLatitude() == null || knight.getLongitude() == null) {
            return Double.POSITIVE_INFINITY;
        }
        try {
            return getDaistance(lat, lng, Double.parseDouble(knight.getLatitude()),
                    Double.parseDouble(knight.getLongitude()));
        } catch (NumberFormatException e) {
            return Double.POSITIVE_INFINITY;
        }
    }
}
