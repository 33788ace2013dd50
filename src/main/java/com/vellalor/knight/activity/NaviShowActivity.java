/*
 * Shows the driving route between two points passed through the launching Intent on an AMap map,
 * and displays its length in kilometres. initDatas reads the four coordinates and rejects the
 * launch if any is 0.0. Otherwise it starts an asynchronous drive-route search. RouteSearch
 * reports back through onDriveRouteSearched, which replaces any drawn overlay with the first
 * returned path and writes the distance into navishowDistance. The bus, walk and ride callbacks
 * are empty because only driving searches are issued.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.knight.R;
import com.vellalor.knight.geomap.DrivingRouteOverLay;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;

/**
 * 导航：地图上显示两点之间的驾车路线及其距离
 */
public class NaviShowActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    @BindView(R.id.navishow_map)
    MapView mapView;
    @BindView(R.id.navishow_distance)
    TextView navishowDistance;
    /**
     * Taken once from mapView after its onCreate and used for drawing every overlay.
     */
    private AMap aMap;
    private RouteSearch mRouteSearch;
    /**
     * Both points stay null until initDatas accepts all four coordinates, and only then does it
     * start a search.
     */
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;
    /**
     * Kept between callbacks so a later result can remove the earlier route before drawing its
     * own.
     */
    private DrivingRouteOverLay drivingRouteOverlay = null;

    @Override
    protected int bindLayout() {
        return R.layout.navishow_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // MapView needs its onCreate forwarded with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        Intent intent = getIntent();
        // getDoubleExtra returns the 0.0 default for an absent extra, so the check below treats a
        // missing extra and a genuine zero coordinate the same way.
        double fromLat = intent.getDoubleExtra("fromLat", 0.0);
        double fromLng = intent.getDoubleExtra("fromLng", 0.0);
        double toLat = intent.getDoubleExtra("toLat", 0.0);
        double toLng = intent.getDoubleExtra("toLng", 0.0);
        if (fromLat == 0.0 || fromLng == 0.0 || toLat == 0.0 || toLng == 0.0) {
            showMessage("位置有误");
            return;
        }
        mStartPoint = new LatLonPoint(fromLat, fromLng);
        mEndPoint = new LatLonPoint(toLat, toLng);
        navishowDistance.setText("正在规划路线...");
        // 2 selects driving in searchRouteResult; 0 is passed through as the drive mode of the
        // query.
        searchRouteResult(2, 0);
    }

    @OnClick({R.id.navishow_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void searchRouteResult(int routeType, int mode) {
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // Only routeType 2 issues a query; any other value returns with no callback, leaving the
        // planning text on screen.
        if (routeType == 2) {// 驾车路径规划
            // No waypoints, avoid areas or avoided road are given, so the route depends only on
            // the two points and the mode.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Removing the previous overlay first keeps repeated results from stacking routes on the
        // map.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        // Only code 1000 with at least one path is drawn; any other code, a null result or an
        // empty path list clears the text and shows no_result.
        if (errorCode == 1000 && result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            // Only the first path is shown even when several come back.
            DrivePath drivePath = result.getPaths().get(0);
            drivingRouteOverlay = new DrivingRouteOverLay(
                    getApplicationContext(), aMap, drivePath, result.getStartPos(),
                    result.getTargetPos(), null);
            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
            drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
            drivingRouteOverlay.addToMap();
            // Called after addToMap so the camera fits the route that was just drawn.
            drivingRouteOverlay.zoomToSpan();
            String distance = "0";
            try {
                // The path distance is divided by 1000 for kilometres: 12345 becomes "12.345",
                // handed to getbignum with 1. If that throws, the label keeps "0".
                distance = FutileUtils.getbignum(drivePath.getDistance() / 1000.0 + "", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            navishowDistance.setText("路线距离:" + distance + "公里");
        } else {
            navishowDistance.setText("");
            showMessage(getResources().getString(R.string.no_result));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
