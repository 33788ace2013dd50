/*
 * Turns a drive path into map objects and records every marker and polyline it adds, so they can
 * be taken off again. addToMap builds one point list from the start, each step's polyline points
 * in step order, and the end. It draws that list as a single polyline and then adds the markers.
 * removeFromMap removes everything recorded and empties the lists, and zoomToSpan fits the camera
 * to the same points plus the through points. The node and colour flags are read only in addToMap,
 * so set them before calling it.
 */
package com.vellalor.knight.geomap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: draws a drive path on the map as one line (start, the steps' lines, end) with a
 * start marker, an end marker, a marker per through point and, if node icons are visible, one per
 * step. The route answers carry no traffic data, so a colourful line is drawn all in the colour of
 * free-flowing traffic (green); otherwise the line is blue.
 */
public class DrivingRouteOverLay {
    /**
     * Colours of the start, end, through-point and node markers. The node colour is the same as
     * the plain line colour.
     */
    private static final int COLOR_START = Color.rgb(0x1A, 0xAD, 0x19);
    private static final int COLOR_END = Color.rgb(0xE5, 0x39, 0x35);
    private static final int COLOR_THROUGH = Color.rgb(0xFB, 0x8B, 0x2F);
    private static final int COLOR_NODE = Color.rgb(0x53, 0x7E, 0xDE);
    private static final int COLOR_LINE = Color.rgb(0x53, 0x7E, 0xDE);
    private static final int COLOR_LINE_SMOOTH = Color.rgb(0x00, 0xB5, 0x14);

    private Context context;
    private AMap aMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    private List<LatLonPoint> throughPointList;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = false;
    private List<Marker> markers = new ArrayList<Marker>();
    private List<Polyline> polylines = new ArrayList<Polyline>();

    /**
     * Start and end are converted at once, so neither may be null. throughPointList may be null;
     * the caller's list reference is kept and read later, when adding to the map and when zooming.
     */
    public DrivingRouteOverLay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPointList = throughPointList;
    }

    /**
     * 设置节点marker是否显示 (one marker at the start of each step).
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * 是否用颜色展示交通拥堵情况
     */
    public void setIsColorfulline(boolean iscolorfulline) {
        isColorfulline = iscolorfulline;
    }

    /**
     * 添加驾车路线到地图
     */
    public void addToMap() {
        // Start and end go in the same list as the step points, so straight segments join them to
        // the first and last step points.
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> line = step.getPolyline();
            // A step with an empty polyline gets no node marker and adds no points.
            if (nodeIconVisible && line.size() > 0) {
                addMarker(toLatLng(line.get(0)), COLOR_NODE, 16);
            }
            for (LatLonPoint point : line) {
                points.add(toLatLng(point));
            }
        }
        points.add(endPoint);
        // Width is 6 dp, so on a screen of density 2 the line is 12 pixels wide.
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points)
                .color(isColorfulline ? COLOR_LINE_SMOOTH : COLOR_LINE).width(dp(6))));
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                addMarker(toLatLng(point), COLOR_THROUGH, 20);
            }
        }
        // Start and end markers are 24 dp, larger than through points (20 dp) and step nodes (16
        // dp).
        addMarker(startPoint, COLOR_START, 24);
        addMarker(endPoint, COLOR_END, 24);
    }

    /**
     * 去掉地图上的路线与标记
     */
    public void removeFromMap() {
        // The lists gather everything added since the last removal, so calling addToMap twice and
        // then this removes both sets. A second call finds both lists empty and does nothing.
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
    }

    /**
     * 移动镜头到当前的视角 (the route's ends, steps and through points).
     */
    public void zoomToSpan() {
        // Takes the same step points that addToMap draws, whether or not node icons are shown,
        // plus the through points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                builder.include(toLatLng(point));
            }
        }
        // 50 dp of padding keeps edge markers off the border; at density 3 that is 150 pixels.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (int) dp(50)));
    }

    private void addMarker(LatLng position, int color, int sizeDp) {
        markers.add(aMap.addMarker(new MarkerOptions().position(position).icon(icon(color, sizeDp))));
    }

    /**
     * A plain square icon of the given colour.
     */
    private BitmapDescriptor icon(int color, int sizeDp) {
        // Math.max keeps the bitmap at least 1 pixel wide, since createBitmap rejects a zero size.
        // For example, 16 dp at density 0.75 gives 12 px.
        int size = Math.max(1, (int) dp(sizeDp));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Converts dp to pixels using the display density. The result is a float, which callers cast
     * where an int is needed.
     */
    private float dp(float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
