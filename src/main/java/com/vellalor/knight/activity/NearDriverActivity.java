/*
 * Lists online knights near a given position, nearest first. initDatas reads the lat and lng
 * extras and starts a geo query through WilddogController. The query's listener adds entering keys
 * to onlinekeys, loads each knight's record asynchronously into driversmap, updates positions on
 * moves and drops keys that exit. Every change to driversmap ends in refreshlist(), which rebuilds
 * sortlist by distance and hands it to the adapter. Each row shows name, mobile and distance from
 * the query centre, and onDestroy detaches the listener.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.KnightsInfo;
import com.vellalor.knight.geomap.GeoMapUtil;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 周边骑士：在线表中该位置附近的骑士，按距离排序
 */
public class NearDriverActivity extends BaseActivity {
    @BindView(R.id.neardriver_list)
    ListView neardriverList;
    @BindView(R.id.neardriver_tip)
    TextView neardriverTip;
    /**
     * Query centre and reference point for sorting and for row distances; 0.0 on either axis is
     * treated as a missing extra.
     */
    private double latitude = 0.0, longitude = 0.0;
    private MyBaseAdapter<KnightsInfo> adapter;
    /**
     * Replaced wholesale by refreshlist rather than edited in place, so the adapter must receive
     * each new list through setList.
     */
    private List<KnightsInfo> sortlist = new ArrayList<KnightsInfo>();
    /**
     * Keys inside the radius, and the records read for them. A record that arrives after its key
     * has left is dropped.
     */
    private Set<String> onlinekeys = new HashSet<String>();
    /**
     * Keyed by knight key, so a record fetched again replaces the old one and a knight never
     * appears twice.
     */
    private Map<String, KnightsInfo> driversmap = new LinkedHashMap<String, KnightsInfo>();
    private GeoQuery onlineknight;
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Key "0" and the signed-in knight's own knight_id are skipped, so the user is never
            // listed.
            if (key.equals("0") || key.equals(FutileUtils.getValue(context, "knight_id"))) {
                return;
            }
            // Added before the fetch so the asynchronous callback can check that the key is still
            // inside the radius.
            onlinekeys.add(key);
            try {
                WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A record that arrives for a key that has already exited, or an empty
                        // snapshot, is ignored.
                        if (!onlinekeys.contains(key) || dataSnapshot.getValue() == null) {
                            return;
                        }
                        String dristr = JSON.toJSONString(dataSnapshot.getValue());
                        KnightsInfo driver = JSON.parseObject(dristr, KnightsInfo.class);
                        // The query's position overrides whatever the record holds and is stored
                        // as strings.
                        driver.setLatitude("" + geoLocation.latitude);
                        driver.setLongitude("" + geoLocation.longitude);
                        driversmap.put(key, driver);
                        refreshlist();
                    }

                    @Override
                    public void onCancelled(SyncError wilddogError) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(TAG, "骑士>>" + key + "退出了>>");
            onlinekeys.remove(key);
            // Refreshes only if a loaded record was removed; a key whose record never arrived just
            // leaves onlinekeys.
            if (driversmap.remove(key) != null) {
                refreshlist();
            }
        }

        @Override
        public void onKeyMoved(String key, GeoLocation geoLocation) {
            // Moves for keys without a loaded record are ignored, so a record loading afterwards
            // shows the position captured at entry.
            KnightsInfo driver = driversmap.get(key);
            if (driver != null) {
                driver.setLatitude("" + geoLocation.latitude);
                driver.setLongitude("" + geoLocation.longitude);
                refreshlist();
            }
        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(TAG, "查询完毕");
            // The tip appears only if no key qualified by the time the initial load finished; keys
            // skipped for being "0" or the user's own do not count.
            if (onlinekeys.isEmpty()) {
                neardriverTip.setVisibility(View.VISIBLE);
                showMessage("附近没有在线的骑士");
            }
        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
            LogUtil.showELog(TAG, wilddogError.getMessage());
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.neardriver_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        latitude = getIntent().getDoubleExtra("lat", 0.0);
        longitude = getIntent().getDoubleExtra("lng", 0.0);
        // The adapter is set before the coordinate check, so the list always has one even when no
        // query runs.
        creatAdapter();
        if (latitude == 0.0 || longitude == 0.0) {
            showMessage("无法定位");
            return;
        }
        try {
            // Radius argument 5; the returned query is kept so onDestroy can detach the listener.
            onlineknight = WilddogController.getInstance().queryOnlineDrivers(latitude, longitude, 5, onlinedriverListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.neardriver_back})
    public void onViewClicked() {
        finish();
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<KnightsInfo>(this, R.layout.neardriver_item, sortlist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView item_name = (TextView) converView.findViewById(R.id.neardriver_item_name);
                TextView item_phone = (TextView) converView.findViewById(R.id.neardriver_item_phone);
                TextView item_distance = (TextView) converView.findViewById(R.id.neardriver_item_distance);
                KnightsInfo knight = getItem(position);
                item_name.setText(knight.getName());
                item_phone.setText(knight.getMobile());
                String distance = "";
                try {
                    // Distance is from the query centre, not the device; unparsable coordinate
                    // strings are caught and leave the cell empty.
                    double m = GeoMapUtil.getDaistance(latitude, longitude,
                            Double.parseDouble(knight.getLatitude()), Double.parseDouble(knight.getLongitude()));
                    // 850.7 becomes "850米" because the cast truncates; 2345.0 becomes "2.345"
                    // passed to getbignum with 1, followed by 公里.
                    distance = m < 1000 ? (int) m + "米" : FutileUtils.getbignum("" + m / 1000.0, 1) + "公里";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item_distance.setText(distance);
            }
        };
        neardriverList.setAdapter(adapter);
    }

    private void refreshlist() {
        // The sorted list is built from a copy of the map values, so sorting never reorders
        // driversmap.
        sortlist = GeoMapUtil.sortdriverByValue(new ArrayList<KnightsInfo>(driversmap.values()), latitude, longitude);
        adapter.setList(sortlist);
        adapter.notifyDataSetChanged();
        // The empty tip follows the list size, so it hides as soon as one record loads.
        neardriverTip.setVisibility(sortlist.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onlineknight != null) {
            // Removing the listener stops query callbacks from touching the views of a destroyed
            // activity.
            onlineknight.removeGeoQueryEventListener(onlinedriverListener);
            onlineknight = null;
        }
    }
}
