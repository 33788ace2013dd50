package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's bus route result. This route server answers drive queries only,
 * so none is ever made; it exists for RouteSearch.OnRouteSearchListener.
 */
public class BusRouteResult {
}
