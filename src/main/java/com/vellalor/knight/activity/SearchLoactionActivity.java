/*
 * Lets the user give a place name and coordinates and returns them to the caller as a result. On
 * opening it takes the current location from MainActivity, when that activity exists, and fills in
 * the three fields, which the user may edit. Confirm checks the name and parses both coordinates,
 * then finishes with RESULT_OK and the extras title, lat and lon as a String and two doubles. Back
 * finishes with RESULT_CANCELED.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.ActivityJumpControl;

/**
 * 选择地点：地点名称与经纬度，打开时填入当前定位，可修改；确定后返回 title、lat、lon
 */
public class SearchLoactionActivity extends BaseActivity {
    @BindView(R.id.searchloc_title)
    EditText searchlocTitle;
    @BindView(R.id.searchloc_lat)
    EditText searchlocLat;
    @BindView(R.id.searchloc_lon)
    EditText searchlocLon;

    @Override
    protected int bindLayout() {
        return R.layout.searchloaction_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        AMapLocation gdlocation = null;
        // The location is available only while a MainActivity instance exists; otherwise
        // gdlocation stays null and the fields stay empty.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            gdlocation = mainActivity.getGeolocation();
        }
        if (gdlocation != null) {
            searchlocTitle.setText(gdlocation.getPoiName());
            // Concatenating with "" turns the doubles into text that parseDouble reads back on
            // confirm.
            searchlocLat.setText("" + gdlocation.getLatitude());
            searchlocLon.setText("" + gdlocation.getLongitude());
        } else {
            showMessage("无法定位,请手动填写");
        }
    }

    @OnClick({R.id.searchloc_back, R.id.searchloc_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.searchloc_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.searchloc_ok:
                String title = searchlocTitle.getText().toString().trim();
                // Only the name is checked for being empty; empty coordinates fail in the parse
                // below.
                if (title.equals("")) {
                    showMessage("请输入地点");
                    break;
                }
                double lat, lon;
                try {
                    // If either value is not a number, the case ends with a message and nothing is
                    // returned. lat is parsed first, so a bad lat stops the case before lon is
                    // read.
                    lat = Double.parseDouble(searchlocLat.getText().toString().trim());
                    lon = Double.parseDouble(searchlocLon.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showMessage("请输入正确的经纬度");
                    break;
                }
                Intent data = new Intent();
                data.putExtra("title", title);
                // Stored as doubles, so the caller must read them with getDoubleExtra.
                data.putExtra("lat", lat);
                data.putExtra("lon", lon);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
