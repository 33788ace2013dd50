/*
 * Wraps the Wilddog sync client for driver and order data. It writes driver fields under knights,
 * online positions under knights_online through WildGeo, and order fields under knight_orders. It
 * also attaches value listeners and geo queries that callers keep. One shared instance holds a
 * single SyncReference field, which most methods repoint to the node they touch. Methods that call
 * child() on that field resolve their path from wherever it last pointed, so they rely on
 * getInstance(), which resets it to the root, being called just before them.
 */
package com.vellalor.knight.tools;

import com.vellalor.knight.entity.UserInfo;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.WilddogSync;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;
import com.wilddog.wildgeo.WildGeo;

import java.util.HashMap;
import java.util.Map;

public class WilddogController {
    public static final String Wilddog_URL = "https://YOUR_APP_ID.wilddogio.com/";

    private static final String Wilddog_suf = "";
    private static final String Wilddog_befsuf = "";
    public static final String WilddogKnight = "knights";
    public static final String WilddogOrders = "knight_orders";

    public static final String Wilddoginfo = ".info/connected";
    public static final String Knights_Online = "knights_online";
    public static final String QueryNotifi = "notification/notification/knight/";

    private static WilddogController wilddogController = null;


    private String Tag = "WilddogController";

    private SyncReference syncReference;

    /**
     * Creates the instance only once, but fetches the root reference again on every call. A
     * failure there surfaces as a checked Exception that each caller must handle.
     */
    public static WilddogController getInstance() throws Exception {
        if (wilddogController == null) {
            wilddogController = new WilddogController();
        }
        wilddogController.getWilddog();
        return wilddogController;
    }

    /**
     * Any failure from the client is replaced by an Exception with a fixed message, and the
     * original cause is not attached.
     */
    public void getWilddog() throws Exception {
        try {
            syncReference = WilddogSync.getInstance().getReference();
        } catch (Exception e) {
            throw new Exception("UserData is no");
        }
    }

    /**
     * Subscribes to .info/connected, the node where the sync client reports its own connection
     * state. The reference is returned so the caller holds the node the listener sits on.
     */
    public SyncReference addconnectedlistener(ValueEventListener connectedListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + Wilddoginfo);
        syncReference.addValueEventListener(connectedListener);
        return syncReference;

    }

    /**
     * Queues removal of this driver's knights_online entry, to run on the server when the client's
     * connection drops.
     */
    public void addOnlineDisconnect(String driver_id) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + Knights_Online + "/" + driver_id + Wilddog_suf);
        syncReference.onDisconnect().removeValue();
    }


    public SyncReference addUsernotifilisvalue(ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(QueryNotifi);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * updateChildren writes only these keys, so other children of the driver node, such as
     * current_order_id, keep their values.
     */
    public void updatauser(UserInfo userInfo, String is_offline, double latitude, double longitude) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("account", userInfo.getAccount());
        updates.put("branch_id", userInfo.getBranch_id());
        updates.put("completed_orders_number", userInfo.getCompleted_orders_number());
        updates.put("id", userInfo.getKnight_id());
        updates.put("is_crown", userInfo.getIs_crown());
        updates.put("is_offline", is_offline);
        updates.put("knight_portrait_url", userInfo.getKnight_portrait_url());
        updates.put("latitude", latitude);
        updates.put("longitude", longitude);
        updates.put("mobile", userInfo.getMobile());
        updates.put("name", userInfo.getName());
        updates.put("saving", userInfo.getSaving());
        updates.put("stars", "3");
        updates.put("status", userInfo.getStatus());
        updates.put("allow_weight", userInfo.getAllow_weight());
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogKnight + "/" + userInfo.getKnight_id() + Wilddog_suf);
        syncReference.updateChildren(updates);
    }


    /**
     * If either argument is empty, the write is skipped; a null argument throws
     * NullPointerException. The same status string is stored in both status and is_offline.
     */
    public void updatastatusandisoffline(String driver_id,String status) {
            if (!driver_id.equals("") && !status.equals("")) {
                Map<String, Object> updates = new HashMap<>();
                updates.put("status", status);
                updates.put("is_offline", status);
                syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogKnight + "/" + driver_id + Wilddog_suf);
                syncReference.updateChildren(updates);
            }
    }

    /**
     * The key is kept with an empty string rather than deleted, so listeners on current_order_id,
     * as in queryfreshOrder, receive "" and not an absent value.
     */
    public void removecurrentorder(String driver_id) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("current_order_id", "");
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogKnight + "/" + driver_id + Wilddog_suf);
        syncReference.updateChildren(updates);
    }

    /**
     * Reads the child once, resolved relative to syncReference. If another method on this instance
     * has since repointed that field, the path lands under that node instead of the root.
     */
    public void setdriverSinglelisvalue(String driver_id, String lisvalue, ValueEventListener valueEventListener) {
        syncReference.child(Wilddog_befsuf + WilddogKnight).child(driver_id + Wilddog_suf).child(lisvalue).addListenerForSingleValueEvent(valueEventListener);
    }

    public SyncReference adddriverlisvalue(String driver_id, String lisvalue, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogKnight + "/" + driver_id + Wilddog_suf + "/" + lisvalue);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    public void queryDriver(String driver_id, ValueEventListener valueEventListener) {
        syncReference.child(Wilddog_befsuf + WilddogKnight).child(driver_id + Wilddog_suf).addListenerForSingleValueEvent(valueEventListener);
    }

    public SyncReference queryfreshOrder(String driver_id, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogKnight + "/" + driver_id + Wilddog_suf + "/" + "current_order_id");
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * The slash in the string passed to child lets one call reach current_order_id under the
     * driver node. Like queryDriver, this is a single read resolved relative to syncReference.
     */
    public void addfreshOrder(String driver_id, ValueEventListener valueEventListener) {
        syncReference.child(Wilddog_befsuf + WilddogKnight).child(driver_id + Wilddog_suf + "/" + "current_order_id").addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * wildurl names a child of syncReference, so it resolves from the root only right after
     * getInstance. Driver ids "0" or "", and any zero latitude or longitude, are skipped.
     */
    public void updriverLocation(String wildurl, String driver_id, double latitude, double longitude) {
        if (!driver_id.equals("0") && !driver_id.equals("")) {
            if (latitude != 0 && longitude != 0) {
                WildGeo wildGeo = new WildGeo(syncReference.child(wildurl));
                GeoLocation location = new GeoLocation(latitude, longitude);
                wildGeo.setLocation(driver_id, location);
            }
        }
    }

    /**
     * Unlike updriverLocation, zero coordinates are written as given; only the "0" and empty
     * driver ids are skipped.
     */
    public void uponlineLocation(String driver_id, double latitude, double longitude) {
        if (!driver_id.equals("0") && !driver_id.equals("")) {
            WildGeo wildGeo = new WildGeo(syncReference.child(Knights_Online));
            GeoLocation location = new GeoLocation(latitude, longitude);
            wildGeo.setLocation(driver_id, location);
        }
    }
    /**
     * Merges only real_weight and is_share_order into the driver node, leaving its other children
     * as they are.
     */
    public void uponlineIsshapeReal(String driver_id,String real_weight,String is_share_order) {
        if (!driver_id.equals("0") && !driver_id.equals("")) {
                Map<String, Object> updates = new HashMap<>();
                updates.put("real_weight", real_weight);
                updates.put("is_share_order", is_share_order);
                syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogKnight + "/" + driver_id + Wilddog_suf);
                syncReference.updateChildren(updates);
        }
    }

    /**
     * Deletes without reporting back; the overload below reports completion through its listener.
     */
    public void removeFromOnline(String key) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + Knights_Online + "/" + key + Wilddog_suf);
		   syncReference.removeValue();

    }

    public SyncReference removeFromOnline(String key, SyncReference.CompletionListener completionListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + Knights_Online + "/" + key + Wilddog_suf);
        syncReference.removeValue(completionListener);
        return syncReference;

    }

    /**
     * The listener is attached before returning, and the GeoQuery is returned so the caller can
     * stop or detach it later. radius is passed unchanged to queryAtLocation.
     */
    public GeoQuery queryOnlineDrivers(double latitude, double longitude, int radius, GeoQueryEventListener listener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + Knights_Online);
        WildGeo wildgeo = new WildGeo(syncReference);
        GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(latitude, longitude), radius);
        geoQuery.addGeoQueryEventListener(listener);
        return geoQuery;
    }

    public void getUserdataFromOnline(String driver_id, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + Knights_Online + "/" + driver_id);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * Reads, once, the l child of a driver's knights_online entry, the node that uponlineLocation
     * writes through WildGeo.
     */
    public void queryonlineDriverloc(String driver_id, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + Knights_Online + "/" + driver_id + Wilddog_suf + "/l");
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * Merges the caller's map into the order node; keys absent from the map keep their stored
     * values.
     */
    public void updatafreshOrder(String order_id, Map<String, Object> order_map) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogOrders + "/" + order_id + Wilddog_suf);
        syncReference.updateChildren(order_map);
    }

    public void updataOrderwaiting(String order_id, String waitingtime, String waiting_charge) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("waiting_time", waitingtime);
        updates.put("waiting_charge", waiting_charge);
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogOrders + "/" + order_id + Wilddog_suf);
        syncReference.updateChildren(updates);
    }

    public void updataOrderdistance(String order_id, String distance, String driver_charge) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("distance", distance);
        updates.put("driver_charge", driver_charge);
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogOrders + "/" + order_id + Wilddog_suf);
        syncReference.updateChildren(updates);
    }

    /**
     * Keeps listening to the whole order node until it is detached, which is why the reference is
     * returned.
     */
    public SyncReference setorderidlistener(String order_id, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogOrders + "/" + order_id + Wilddog_suf);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    public SyncReference setorderidvaluelistener(String order_id, String lisvalue, ValueEventListener valueEventListener) {
        syncReference = WilddogSync.getInstance().getReference(Wilddog_befsuf + WilddogOrders + "/" + order_id + Wilddog_suf + "/" + lisvalue);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * A single read resolved relative to syncReference, so the same call-order rule applies as for
     * setdriverSinglelisvalue.
     */
    public void queryordervalue(String order_id, String lisvalue, ValueEventListener valueEventListener) {
        syncReference.child(Wilddog_befsuf + WilddogOrders).child(order_id + Wilddog_suf).child(lisvalue).addListenerForSingleValueEvent(valueEventListener);
    }

}
